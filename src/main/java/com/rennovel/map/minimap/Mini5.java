/*
 * Holds one fixed map segment as hard-coded tables and turns them into world data on request.
 * getData converts the tile grid into positioned tile entries. genFloors appends collision
 * rectangles for the walkable surfaces. genEnemys builds one enemy controller per spawn row and
 * wraps it with its layer number. All three methods scale table units by 66 and flip the vertical
 * axis, so rows and y values count downward from the top while output coordinates grow upward.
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

public class Mini5 {
    /**
     * Tile grid indexed [row][column], where zero marks an empty cell; each row needs at least as
     * many entries as row 0, because getData uses row 0's length for every row.
     */
    public byte[][] data;
    /**
     * Each row is x, y, width, height in tile units, with y counted downward from the top edge.
     */
    public float[][] floor;
    /**
     * Spawn rows read by column index in genEnemys; column 5 is never read.
     */
    public float[][] objectEnemy;

    /**
     * Equals the number of distinct layer values in objectEnemy (0 to 3 here), so it should change
     * together with that table.
     */
    public int maxLayer;

    public Mini5() {
        data = new byte[][]{
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 5, 6, 6, 6, 7, 0, 0, 9, 10, 10, 10, 10, 10, 11},
                {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {1, 2, 2, 2, 2, 3, 0, 1, 2, 2, 2, 2, 2, 2, 3},
        };

        floor = new float[][]{
//                x,  y,   width, height
                {0, 6.15f, 6, 1},
                {1, 4.15f, 5, 1},
                {8, 4.65f, 7, 1},
                {7, 6.15f, 8, 1},
        };

        // Rows are grouped by layer: layers 0 and 1 use main type 0, layers 2 and 3 use main type
        // 1, and all four layers reuse the same five positions.
        objectEnemy = new float[][]{
                // layer, main type, sub type, x, y, (unused), height
                {0, 0, 0, 4.28f, 2.96f, 1, 1},
                {0, 0, 0, 5, 5, 1, 1},
                {0, 0, 0, 10.34f, 4.98f, 1, 1},
                {0, 0, 1, 13.6f, 5, 1, 1},
                {0, 0, 1, 12.68f, 3.5f, 1, 1},

                {1, 0, 1, 4.28f, 2.96f, 1, 1},
                {1, 0, 1, 5, 5, 1, 1},
                {1, 0, 0, 10.34f, 4.98f, 1, 1},
                {1, 0, 1, 13.6f, 5, 1, 1},
                {1, 0, 1, 12.68f, 3.5f, 1, 1},

                {2, 1, 0, 4.28f, 2.96f, 1, 1},
                {2, 1, 0, 5, 5, 1, 1},
                {2, 1, 0, 10.34f, 4.98f, 1, 1},
                {2, 1, 1, 13.6f, 5, 1, 1},
                {2, 1, 1, 12.68f, 3.5f, 1, 1},


                {3, 1, 1, 4.28f, 2.96f, 1, 1},
                {3, 1, 1, 5, 5, 1, 1},
                {3, 1, 0, 10.34f, 4.98f, 1, 1},
                {3, 1, 1, 13.6f, 5, 1, 1},
                {3, 1, 1, 12.68f, 3.5f, 1, 1},


        };
        maxLayer = 4;
    }

    public Array<ObjectMapData> getData() {

        Array<ObjectMapData> dataMap = new Array<ObjectMapData>();

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {

                    // The cell at column j, row i lands at x = j*66 and y = 792 - i*66, so row 0
                    // is the highest; for example, the value 5 at row 4, column 1 becomes (66,
                    // 528).
                    ObjectMapData obj = new ObjectMapData(j * 66, 792 - (i) * 66, data[i][j]);
                    dataMap.add(obj);
                }
            }
        }
        return dataMap;
    }

    public void genFloors(Array<Rectangle> floors) {

        for (int i = 0; i < floor.length; i++) {

            // The bottom edge is 858 minus (y + height) times 66; for the first row this gives 858
            // - 7.15*66 = 386.1, so the rectangle is 396 by 66 at (0, 386.1).
            Rectangle rect = new Rectangle(floor[i][0] * 66.0f, 858 - (floor[i][1] + floor[i][3]) * 66.0f, floor[i][2] * 66.0f, floor[i][3] * 66.0f);
            floors.add(rect);
        }
    }

    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        // One vector is overwritten on every pass, and that same instance is handed to each
        // controller and entry built in the loop.
        Vector2 objPosition = new Vector2();
        for (int i = 0; i < objectEnemy.length; i++) {
            int layerEnemy = (int) objectEnemy[i][0];

            int mainType = (int) objectEnemy[i][1];
            int subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66.0f;
            // Uses the same flip as genFloors, with the height column added to y; the first row
            // gives x = 4.28*66 = 282.48 and y = 858 - 3.96*66 = 596.64.
            objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66.0f;

            // A main type other than 0 or 1 matches no case, so that row adds nothing to the list.
            switch (mainType) {
                case 0: // LinhTienPhong

                    LinhTienPhong.TypeEnemyTP typeLTP;
                    // Any sub type outside 0 to 3 falls back to the default case.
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
                    // The parent map supplies both its gScreen field and itself to the controller.
                    LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
                    ObjectMapEnemy objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);
                    enemyController.add(objectmapLTP);
                    break;

                case 1: // Ninja
                    Ninja.TypeEnemyNinja typeNinja;
                    // Follows the same fallback rule as the first branch.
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
