/*
 * Encodes one map section as data tables and expands them into tiles, floors and enemies. getData
 * maps every non-zero cell of a 7 by 15 grid to an ObjectMapData, genFloors appends floor
 * rectangles, and genEnemys creates an enemy controller per spawn row, wrapped with its layer, in
 * lists owned by the caller. Coordinates in all three are scaled by 66 and flipped so y increases
 * upward.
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

public class Mini16 {

    /**
     * Grid of tile ids, top row first; 0 leaves the cell empty.
     */
    public byte[][] data;
    /**
     * Floor entries are {x, y, width, height}; enemy entries are {layer, mainType, subType, x, y,
     * a field not read here, height}; units are grid cells with y counted down.
     */
    public float[][] floor, objectEnemy;
    public int maxLayer;

    public Mini16() {
        data = new byte[][]{
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
                new byte[]{0, 0, 0, 0, 0, 4, 0, 0, 5, 6, 7, 9, 10, 10, 11,},
                new byte[]{1, 2, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
        };
        floor = new float[][]{
                {0, 6.15f, 4, 1,},
                {5, 5.15f, 1, 1,},
                {8, 5.15f, 3, 1,},
                {11, 5.65f, 4, 1,},
        };
        // A single spawn point repeated for layers 0 and 1, both a LinhTienPhong with subType 0.
        objectEnemy = new float[][]{
                {0, 0, 0, 13.0302f, 4.40924f, 1, 1,},
                {1, 0, 0, 13.0302f, 4.40924f, 1, 1,},
        };
        // Matches the two layers, 0 and 1, used by the spawn rows.
        maxLayer = 2;
    }

    /**
     * Walks the grid row-major and returns one entry per non-zero id.
     */
    public Array<ObjectMapData> getData() {
        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
        ObjectMapData obj;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {
                    // The 11 at row 5, column 14 is placed at (14*66, 792 - 5*66) = (924, 462).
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
            // The floor {11, 5.65, 4, 1} becomes x 726, y 858 - 6.65*66 = 419.1, width 264, height
            // 66, with y as the bottom edge.
            rect = new Rectangle(floor[i][0] * 66, 858 - (floor[i][1] + floor[i][3]) * 66, floor[i][2] * 66, floor[i][3] * 66);
            floors.add(rect);
        }
    }

    /**
     * For each spawn row, chooses the controller by mainType and the variant by subType, then
     * appends it with its layer; rows with another mainType are ignored.
     */
    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        LinhTienPhongController ltp;
        ObjectMapEnemy objectmapLTP;
        NinjaController ninja;
        ObjectMapEnemy objectmapNINJA;
        TypeEnemyTP typeLTP;
        // The same Vector2 is updated and passed on for every row.
        Vector2 objPosition = new Vector2();
        int layerEnemy, mainType, subType;
        TypeEnemyNinja typeNinja;
        for (int i = 0; i < objectEnemy.length; i++) {
            layerEnemy = (int) objectEnemy[i][0];
            mainType = (int) objectEnemy[i][1];
            subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66f;
            // {0, 0, 0, 13.0302, 4.40924, 1, 1} gives x about 860.0 and y about 501.0.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66f;
            switch (mainType) {
                case 0:
                    // Values beyond 3 default to RUN_MAN.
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
                    // Values beyond 3 default to RUN_NINJA.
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
