/*
 * Describes a small two-layer map segment in three tables built by the constructor, and turns them
 * into world data on request. getData yields one positioned entry per non-zero grid cell.
 * genFloors adds a rectangle for each floor row. genEnemys adds a controller-backed entry for each
 * spawn row. Every method multiplies table units by 66 and converts top-down rows into bottom-up y
 * values.
 */
package com.rennovel.map.minimap;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.enemy.LinhTienPhong;
import com.rennovel.actor.enemy.LinhTienPhongController;
import com.rennovel.actor.enemy.Ninja;
import com.rennovel.actor.enemy.NinjaController;
import com.rennovel.map.Map;

public class Mini6 {
    /**
     * Grid indexed [row][column], where zero cells are skipped; each row is read up to row 0's
     * length, so no row may be shorter than row 0.
     */
    public byte[][] data;
    /**
     * Floor rows hold x, y, width, height in tile units, with y measured from the top.
     */
    public float[][] floor;
    /**
     * Spawn rows read by column index; column 5 is never read.
     */
    public float[][] objectEnemy;

    /**
     * Matches the two layer values, 0 and 1, used in objectEnemy.
     */
    public int maxLayer;


    public Mini6() {
        data = new byte[][]{
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 5, 6, 6, 6, 6, 6, 7},

                {1, 2, 2, 2, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0},

        };

        floor = new float[][]{
//                x,  y,   width, height
                {0, 6.15f, 6, 1},
                {8, 5.15f, 7, 1},
        };

        // Both layers place an enemy of main type 0 and sub type 0 at the same two positions.
        objectEnemy = new float[][]{
                // layer, main type, sub type, x, y, (unused), height
                {0,0, 0,4.93f, 4.62f, 1,1},
                {0,0, 0, 13.63f, 3.87f, 1, 1},


                {1,0, 0,4.93f, 4.62f, 1,1},
                {1,0, 0, 13.63f, 3.87f, 1, 1},

        };

        maxLayer = 2;
    }

    public Array<ObjectMapData> getData() {

        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {

                    // For example, the value 5 at row 5, column 8 becomes an entry at (528, 462),
                    // since 8*66 = 528 and 792 - 5*66 = 462.
                    ObjectMapData obj = new ObjectMapData(j * 66, 792 - (i) * 66, data[i][j]);
                    dataMap.add(obj);
                }
            }
        }
        return dataMap;
    }

    public void genFloors(Array<Rectangle> floors) {

        for (int i = 0; i < floor.length; i++) {

            // The second floor row gives x = 528, bottom y = 858 - 6.15*66 = 452.1, width 462 and
            // height 66.
            Rectangle rect = new Rectangle(floor[i][0] * 66.0f, 858 - (floor[i][1] + floor[i][3]) * 66.0f, floor[i][2] * 66.0f, floor[i][3] * 66.0f);
            floors.add(rect);
        }
    }


    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        // This single vector is rewritten on each iteration, and the same object is passed to
        // every constructor in the loop.
        Vector2 objPosition = new Vector2();
        for (int i = 0; i < objectEnemy.length; i++) {
            int layerEnemy = (int) objectEnemy[i][0];

            int mainType = (int) objectEnemy[i][1];
            int subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66.0f;
            // The first spawn row yields x = 4.93*66 = 325.38 and y = 858 - 5.62*66 = 487.08.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66.0f;

            // Rows whose main type is neither 0 nor 1 fall through without creating anything.
            switch (mainType) {
                case 0: // LinhTienPhong

                    LinhTienPhong.TypeEnemyTP typeLTP;
                    // An unknown sub type gets the default case.
                    switch (subType) {
                        case 0:
                            typeLTP = com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP.RUN_MAN;
                            break;
                        case 1:
                            typeLTP = com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP.SHOOT_MAN;
                            break;
                        case 2:
                            typeLTP = com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP.CANNON;
                            break;
                        case 3:
                            typeLTP = com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP.MACHINEGUN;
                            break;
                        default:
                            typeLTP = com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP.RUN_MAN;
                            break;


                    }
                    LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
                    ObjectMapEnemy objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);
                    enemyController.add(objectmapLTP);
                    break;

                case 1: // Ninja
                    Ninja.TypeEnemyNinja typeNinja;
                    // An unknown sub type here also gets the default case.
                    switch (subType) {
                        case 0:
                            typeNinja = com.rennovel.actor.enemy.Ninja.TypeEnemyNinja.RUN_NINJA;
                            break;
                        case 1:
                            typeNinja = com.rennovel.actor.enemy.Ninja.TypeEnemyNinja.SHOOT_NINJA;
                            break;
                        case 2:
                            typeNinja = com.rennovel.actor.enemy.Ninja.TypeEnemyNinja.FLY_NINJA;
                            break;
                        case 3:
                            typeNinja = com.rennovel.actor.enemy.Ninja.TypeEnemyNinja.ESCAPE;
                            break;
                        default:
                            typeNinja = com.rennovel.actor.enemy.Ninja.TypeEnemyNinja.RUN_NINJA;
                            break;
                    }
                    NinjaController ninja = new NinjaController(parrentMap.gScreen, target, objPosition, typeNinja, parrentMap);
                    ObjectMapEnemy objectmapNINJA = new ObjectMapEnemy(objPosition, layerEnemy, ninja);
                    enemyController.add(objectmapNINJA);

                    break;
            }

        }
    }


}
