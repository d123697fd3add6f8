/*
 * Defines a map segment with a broken ground row, one raised ledge and four single-enemy layers,
 * all as constructor-filled tables. getData maps each non-zero grid cell to a positioned entry.
 * genFloors appends one rectangle per floor row. genEnemys creates a controller for each spawn row
 * and records it with that row's layer. Each method multiplies by 66 and turns downward tile
 * counts into upward world coordinates.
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

public class Mini7 {
    /**
     * Zero cells are skipped; every row is read up to row 0's length, so each row needs at least
     * that many entries.
     */
    public byte[][] data;
    /**
     * Floor rows hold x, y, width, height in tile units, with y measured downward; the four rows
     * leave gaps between them along x.
     */
    public float[][] floor;
    public float[][] objectEnemy;
    /**
     * Set to 4 because objectEnemy uses layers 0 through 3, with one row per layer.
     */
    public int maxLayer;

    public Mini7() {
        data = new byte[][]{
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 6, 7},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},

                {1, 3, 0, 4, 0, 0, 1, 2, 2, 2, 3, 0, 0, 0, 0},
        };

        floor = new float[][]{
//                x,  y,   width, height
                {0, 6.15f, 2, 1},
                {3, 6.15f, 1, 1},
                {6, 6.15f, 5, 1},
                {12, 4.15f, 3, 1},
        };

        // All four rows share one position; layers 0 and 1 use main type 0, and layers 2 and 3 use
        // main type 1.
        objectEnemy = new float[][]{
                // layer, main type, sub type, x, y, (unused), height
                {0, 0, 0, 10.4f, 4.81773f, 1, 1},
                {1, 0, 1, 10.4f, 4.81773f, 1, 1},

                {2, 1, 0, 10.4f, 4.81773f, 1, 1},
                {3, 1, 1, 10.4f, 4.81773f, 1, 1},


        };

        maxLayer = 4;
    }

    public Array<ObjectMapData> getData() {

        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {

                    // For example, the value 4 at row 6, column 3 becomes an entry at (198, 396).
                    ObjectMapData obj = new ObjectMapData(j * 66, 792 - (i) * 66, data[i][j]);
                    dataMap.add(obj);
                }
            }
        }
        return dataMap;
    }

    public void genFloors(Array<Rectangle> floors) {

        for (int i = 0; i < floor.length; i++) {

            // The last floor row gives x = 12*66 = 792, bottom y = 858 - 5.15*66 = 518.1, width
            // 198 and height 66.
            Rectangle rect = new Rectangle(floor[i][0] * 66.0f, 858 - (floor[i][1] + floor[i][3]) * 66.0f, floor[i][2] * 66.0f, floor[i][3] * 66.0f);
            floors.add(rect);
        }
    }

    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        // One vector is reused across iterations, and the same instance reaches every controller
        // and entry created below.
        Vector2 objPosition = new Vector2();
        for (int i = 0; i < objectEnemy.length; i++) {
            int layerEnemy = (int) objectEnemy[i][0];

            int mainType = (int) objectEnemy[i][1];
            int subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66.0f;
            // Each row here gives x = 10.4*66 = 686.4 and y = 858 - 5.81773*66, about 474.03.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66.0f;

            // A main type other than 0 or 1 produces no enemy for that row.
            switch (mainType) {
                case 0: // LinhTienPhong
                    LinhTienPhong.TypeEnemyTP typeLTP;
                    // Sub types beyond 0 to 3 take the default case.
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
                    // Sub types beyond 0 to 3 take the default case here as well.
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
