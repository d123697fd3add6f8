/*
 * Holds one map section as tables of tile ids, floor boxes and enemy spawns, and converts them on
 * request. getData yields an ObjectMapData for each non-zero grid cell, genFloors fills a caller's
 * list with rectangles, and genEnemys creates LinhTienPhong or Ninja controllers from spawn rows,
 * tagging each with its layer. None of the methods clears the list it fills.
 */
package com.rennovel.map.minimap;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.GameObject;
import com.rennovel.actor.enemy.LinhTienPhong.TypeEnemyTP;
import com.rennovel.actor.enemy.LinhTienPhongController;
import com.rennovel.actor.enemy.Ninja.TypeEnemyNinja;
import com.rennovel.actor.enemy.NinjaController;
import com.rennovel.map.Map;

public class Mini14 {

    /**
     * Seven rows of fifteen tile ids, top row first; 0 means no tile.
     */
    public byte[][] data;
    /**
     * Floor rows give {x, y, width, height}; enemy rows give {layer, mainType, subType, x, y, an
     * entry not read here, height}, in grid units measured down from the top.
     */
    public float[][] floor, objectEnemy;
    public int maxLayer;

    public Mini14() {
        data = new byte[][]{
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{5, 6, 6, 6, 7, 0, 0, 0, 0, 0, 0, 5, 6, 6, 7,},
                new byte[]{0, 0, 0, 1, 2, 2, 2, 2, 2, 2, 2, 2, 3, 0, 0,},
        };
        floor = new float[][]{
                {0, 5.15f, 5, 1,},
                {3, 6.15f, 10, 1,},
                {11, 5.15f, 4, 1,},
        };
        // Three LinhTienPhong spawns on layer 0: two with subType 0 and one with subType 1, which
        // becomes SHOOT_MAN.
        objectEnemy = new float[][]{
                {0, 0, 0, 3.787f, 4.015f, 1, 1,},
                {0, 0, 0, 9.196f, 4.96f, 1, 1,},
                {0, 0, 1, 13.720f, 4.01f, 1, 1,},
        };
        // Only layer 0 is used by the spawn rows here.
        maxLayer = 1;
    }

    /**
     * Cells are visited row by row, so the list order follows the grid from top-left.
     */
    public Array<ObjectMapData> getData() {
        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
        ObjectMapData obj;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {
                    // y grows upward: row i sits at 792 - i*66. The 5 at row 5, column 0 becomes
                    // (0, 462).
                    obj = new ObjectMapData(j * 66, 792 - i * 66, data[i][j]);
                    dataMap.add(obj);
                }
            }
        }
        return dataMap;
    }

    public void genFloors(Array<Rectangle> floors) {
        Rectangle rect;
        for (int i = 0; i < floor.length; i++) {
            // y is turned into the bottom edge as 858 - (y + height)*66; {3, 6.15, 10, 1} becomes
            // x 198, y 386.1, width 660, height 66.
            rect = new Rectangle(floor[i][0] * 66, 858 - (floor[i][1] + floor[i][3]) * 66, floor[i][2] * 66, floor[i][3] * 66);
            floors.add(rect);
        }
    }

    /**
     * Each spawn row yields at most one ObjectMapEnemy appended to enemyController; unknown
     * mainType values are skipped silently.
     */
    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        LinhTienPhongController ltp;
        ObjectMapEnemy objectmapLTP;
        NinjaController ninja;
        ObjectMapEnemy objectmapNINJA;
        TypeEnemyTP typeLTP;
        // Shared across loop passes; x and y are rewritten before each construction.
        Vector2 objPosition = new Vector2();
        int layerEnemy, mainType, subType;
        TypeEnemyNinja typeNinja;
        for (int i = 0; i < objectEnemy.length; i++) {
            layerEnemy = (int) objectEnemy[i][0];
            mainType = (int) objectEnemy[i][1];
            subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66f;
            // For {0, 0, 1, 13.720, 4.01, 1, 1} this gives x 905.52 and y 858 - 5.01*66 = 527.34.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66f;
            switch (mainType) {
                case 0:
                    // Unlisted subType values default to RUN_MAN instead of failing.
                    switch (subType) {
                        case 0:
                            typeLTP = TypeEnemyTP.RUN_MAN;
                            break;
                        case 1:
                            typeLTP = TypeEnemyTP.SHOOT_MAN;
                            break;
                        case 2:
                            typeLTP = TypeEnemyTP.CANNON;
                            break;
                        case 3:
                            typeLTP = TypeEnemyTP.MACHINEGUN;
                            break;
                        default:
                            typeLTP = TypeEnemyTP.RUN_MAN;
                            break;
                    }
                    ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
                    objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);
                    enemyController.add(objectmapLTP);
                    break;
                case 1:
                    // Out-of-range ninja subtypes fall back to RUN_NINJA.
                    switch (subType) {
                        case 0:
                            typeNinja = TypeEnemyNinja.RUN_NINJA;
                            break;
                        case 1:
                            typeNinja = TypeEnemyNinja.SHOOT_NINJA;
                            break;
                        case 2:
                            typeNinja = TypeEnemyNinja.FLY_NINJA;
                            break;
                        case 3:
                            typeNinja = TypeEnemyNinja.ESCAPE;
                            break;
                        default:
                            typeNinja = TypeEnemyNinja.RUN_NINJA;
                            break;
                    }
                    ninja = new NinjaController(parrentMap.gScreen, target, objPosition, typeNinja, parrentMap);
                    objectmapNINJA = new ObjectMapEnemy(objPosition, layerEnemy, ninja);
                    enemyController.add(objectmapNINJA);
                    break;
                default:
                    break;
            }
        }
    }
}
