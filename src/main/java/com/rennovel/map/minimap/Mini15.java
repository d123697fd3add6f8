/*
 * Stores a single map section as a tile grid, floor list and spawn list and builds runtime data
 * from them. getData converts each non-zero grid cell to an ObjectMapData at a scaled, y-flipped
 * position; genFloors and genEnemys append rectangles and layered enemy controllers to lists the
 * caller supplies. The constructor fills every table, so the methods can be called in any order.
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

public class Mini15 {

    /**
     * Tile ids, 7 rows by 15 columns, row 0 at the top; zeros are skipped.
     */
    public byte[][] data;
    /**
     * Floor: {x, y, width, height}. Enemy: {layer, mainType, subType, x, y, a value left unread
     * here, height}. All in grid units, y downward.
     */
    public float[][] floor, objectEnemy;
    public int maxLayer;

    public Mini15() {
        data = new byte[][]{
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 9, 10, 10, 10, 10, 11, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{1, 2, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3,},
        };
        floor = new float[][]{
                {0, 6.15f, 4, 1,},
                {5, 5.15f, 1, 1,},
                {7, 4.65f, 6, 1,},
                {12, 6.15f, 3, 1,},
        };
        // One spawn point listed twice, for layers 0 and 1, both mainType 0 and subType 0.
        objectEnemy = new float[][]{
                {0, 0, 0, 11.4f, 3.33f, 1, 1,},
                {1, 0, 0, 11.4f, 3.33f, 1, 1,},
        };
        // Covers the two layer values, 0 and 1, found in objectEnemy.
        maxLayer = 2;
    }

    /**
     * Returns only occupied cells, ordered top row to bottom row and left to right.
     */
    public Array<ObjectMapData> getData() {
        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
        ObjectMapData obj;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {
                    // Column and row scale by 66 with the row flipped: the 4 at row 5, column 5
                    // sits at (330, 462).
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
            // Converts to a bottom-left rectangle: {7, 4.65, 6, 1} gives x 462, y 858 - 5.65*66 =
            // 485.1, width 396, height 66.
            rect = new Rectangle(floor[i][0] * 66, 858 - (floor[i][1] + floor[i][3]) * 66, floor[i][2] * 66, floor[i][3] * 66);
            floors.add(rect);
        }
    }

    /**
     * Builds each enemy from its row's mainType and subType and wraps it with its layer; a
     * mainType other than 0 or 1 adds nothing.
     */
    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        LinhTienPhongController ltp;
        ObjectMapEnemy objectmapLTP;
        NinjaController ninja;
        ObjectMapEnemy objectmapNINJA;
        TypeEnemyTP typeLTP;
        // Reused for every row rather than allocated per enemy; its values change each pass.
        Vector2 objPosition = new Vector2();
        int layerEnemy, mainType, subType;
        TypeEnemyNinja typeNinja;
        for (int i = 0; i < objectEnemy.length; i++) {
            layerEnemy = (int) objectEnemy[i][0];
            mainType = (int) objectEnemy[i][1];
            subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66f;
            // The row {0, 0, 0, 11.4, 3.33, 1, 1} yields x 752.4 and y 858 - 4.33*66 = 572.22.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66f;
            switch (mainType) {
                case 0:
                    // Any subType outside 0 to 3 is treated as RUN_MAN.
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
                    // Any subType outside 0 to 3 is treated as RUN_NINJA.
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
