/*
 * Describes one fixed map section as three tables and turns them into game objects: a 7 by 15 grid
 * of tile ids, floor rectangles and enemy spawn rows. getData turns non-zero cells into positioned
 * ObjectMapData, genFloors appends scaled rectangles to a caller-owned list, and genEnemys builds
 * one controller per spawn row and appends it wrapped in ObjectMapEnemy. The three calls are
 * independent and add fresh objects each time, so calling one twice duplicates its output.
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

public class Mini13 {

    /**
     * Tile ids by row then column; row 0 is the top and 0 marks an empty cell that produces
     * nothing.
     */
    public byte[][] data;
    /**
     * Floor rows are {x, y, width, height} and enemy rows are {layer, mainType, subType, x, y, a
     * value not read here, height}, all in grid units with y counted downward.
     */
    public float[][] floor, objectEnemy;
    public int maxLayer;

    public Mini13() {
        data = new byte[][]{
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 10, 11,},
                new byte[]{0, 0, 0, 0, 5, 6, 7, 8, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 1, 2, 2, 3, 0,},
        };
        floor = new float[][]{
                {0, 6.15f, 3, 1,},
                {4, 5.15f, 3, 1,},
                {7, 5.65f, 1, 1,},
                {10, 6.15f, 4, 1,},
                {12, 4.65f, 3, 1,},
        };
        // Two spawn points, each listed once for layer 0 and once for layer 1, all of mainType 0
        // and subType 0.
        objectEnemy = new float[][]{
                {0, 0, 0, 12.98470f, 5.01509f, 1, 1,},
                {0, 0, 0, 7.13624f, 4.46964f, 1, 1,},
                {1, 0, 0, 12.98470f, 5.01509f, 1, 1,},
                {1, 0, 0, 7.13624f, 4.46964f, 1, 1,},
        };
        maxLayer = 2;
    }

    /**
     * Scans row-major, so the returned list runs from the top row down, left to right within a
     * row.
     */
    public Array<ObjectMapData> getData() {
        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
        ObjectMapData obj;
        for (int i = 0; i < data.length; i++) {
            // Every row is assumed to be as long as row 0.
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {
                    // Column j maps to x = j*66 and row i to y = 792 - i*66, flipping to an upward
                    // y axis; the 9 at row 4, column 12 lands at (792, 528).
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
            // Sizes scale by 66 and y becomes the bottom edge, 858 - (y + height)*66, so {0, 6.15,
            // 3, 1} gives x 0, y 386.1, width 198, height 66.
            rect = new Rectangle(floor[i][0] * 66, 858 - (floor[i][1] + floor[i][3]) * 66, floor[i][2] * 66, floor[i][3] * 66);
            floors.add(rect);
        }
    }

    /**
     * mainType picks the controller class and subType its variant; rows whose mainType is neither
     * 0 nor 1 add nothing.
     */
    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        LinhTienPhongController ltp;
        ObjectMapEnemy objectmapLTP;
        NinjaController ninja;
        ObjectMapEnemy objectmapNINJA;
        TypeEnemyTP typeLTP;
        // One Vector2 serves every row; its fields are overwritten at the start of each pass
        // before it is handed to the new controller and wrapper.
        Vector2 objPosition = new Vector2();
        int layerEnemy, mainType, subType;
        TypeEnemyNinja typeNinja;
        for (int i = 0; i < objectEnemy.length; i++) {
            layerEnemy = (int) objectEnemy[i][0];
            mainType = (int) objectEnemy[i][1];
            subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66f;
            // Same flip as the floors, using the height at index 6: {0, 0, 0, 12.9847, 5.01509, 1,
            // 1} gives x about 857.0 and y about 461.0.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66f;
            switch (mainType) {
                case 0:
                    // Sub types 0 to 3 select the four TypeEnemyTP variants and any other value
                    // falls back to RUN_MAN.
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
