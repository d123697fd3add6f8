/*
 * Holds one map section as literal tables and converts them to world-space objects, using 66
 * pixels per tile throughout. getData builds a fresh array of tile objects from the nonzero grid
 * cells. genFloors appends floor rectangles and genEnemys appends enemy controllers tagged with a
 * layer. All three only read the public tables, so call order does not matter, but the two gen
 * methods append to caller-owned arrays without clearing them, so a repeated call duplicates its
 * output.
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

public class Mini1  {
    /**
     * Tile grid of 7 rows by 15 codes, row index growing downward; code 0 marks an empty cell, and
     * this section fills only its last row.
     */
    public byte[][] data = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*0*/
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*1*/
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*2*/
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*3*/
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*4*/
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, /*5*/
            {1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3}  /*6*/
    };

    /**
     * Each floor row is {left, top, width, height} in tiles, with top measured down from the top
     * of a 13-tile-high frame.
     */
    public float[][] floor = {
            {0.0f, 6.15f, 15.0f, 1.0f}
    };
    /**
     * genEnemys reads column 0 as layer, 1 as main type, 2 as subtype, 3 as left x, and 4 plus 6
     * as top plus height, all in tiles.
     */
    public float[][] objectEnemy = {
            {0.0f, 0.0f, 0.0f, 12.470f, 4.0f, 0.818f, 1.394f},
    };
    /**
     * Declared layer count; the one enemy row here uses layer 0.
     */
    public int maxLayer = 2;


    public Array<ObjectMapData> getData() {
        Array<ObjectMapData> dataMap = new Array<>();
        for (int i = 0; i < data.length; i++) {
            // Row width is taken from row 0, so a shorter row would throw
            // ArrayIndexOutOfBoundsException and extra cells in a longer row would be skipped.
            for (int j = 0; j < data[0].length; j++) {
                if (data[i][j] != 0) {
                    // Flips rows to an upward y: row 6, column 0 (code 1) lands at x 0, y (12 - 6)
                    // * 66 = 396.
                    ObjectMapData obj = new ObjectMapData(j * 66, (12 - i) * 66, data[i][j]);
                    dataMap.add(obj);
                }
            }
        }
        return dataMap;
    }

    public void genFloors(Array<Rectangle> floors) {
        for (int i = 0; i < floor.length; i++) {
            // Turns the top-down edge into a bottom y: {0, 6.15, 15, 1} gives x 0, y 858 - 7.15 *
            // 66 = 386.1, width 990, height 66.
            Rectangle rect = new Rectangle(
                    floor[i][0] * 66.0f,
                    13 * 66.0f - (floor[i][1] + floor[i][3]) * 66.0f,
                    floor[i][2] * 66.0f,
                    floor[i][3] * 66.0f);
            floors.add(rect);
        }
    }

    public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
        Vector2 objPosition = new Vector2();
        for (int i = 0; i < objectEnemy.length; i++) {
            // Float-to-int casts truncate, so a stored 1.9 would select 1.
            int layerEnemy = (int) objectEnemy[i][0];
            int mainType = (int) objectEnemy[i][1];
            int subType = (int) objectEnemy[i][2];
            objPosition.x = objectEnemy[i][3] * 66.0f;
            // Same flip as genFloors with column 6 as height: the row here gives x 12.470 * 66 =
            // 823.02 and y 858 - 5.394 * 66 = 501.996.
            objPosition.y = 13 * 66.0f - (objectEnemy[i][4] + objectEnemy[i][6]) * 66.0f;
            switch (mainType) {
                case 0:
                    LinhTienPhong.TypeEnemyTP typeLTP;
                    switch (subType) {
                        case 0:
                            typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN;
                            break;
                        case 1:
                            typeLTP = LinhTienPhong.TypeEnemyTP.SHOOT_MAN;
                            break;
                        case 2:
                            typeLTP = LinhTienPhong.TypeEnemyTP.CANNON;
                            break;
                        case 3:
                            typeLTP = LinhTienPhong.TypeEnemyTP.MACHINEGUN;
                            break;
                        // Any subtype outside 0..3 falls back to RUN_MAN.
                        default:
                            typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN;
                            break;
                    }
                    LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
                    ObjectMapEnemy objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);
                    enemyController.add(objectmapLTP);
                    break;
                case 1:
                    Ninja.TypeEnemyNinja typeNinja;
                    switch (subType) {
                        case 0:
                            typeNinja = Ninja.TypeEnemyNinja.RUN_NINJA;
                            break;
                        case 1:
                            typeNinja = Ninja.TypeEnemyNinja.SHOOT_NINJA;
                            break;
                        case 2:
                            typeNinja = Ninja.TypeEnemyNinja.FLY_NINJA;
                            break;
                        case 3:
                            typeNinja = Ninja.TypeEnemyNinja.ESCAPE;
                            break;
                        default:
                            typeNinja = Ninja.TypeEnemyNinja.RUN_NINJA;
                            break;
                    }
                    NinjaController ninja = new NinjaController(parrentMap.gScreen, target, objPosition, typeNinja, parrentMap);
                    ObjectMapEnemy objectmapNINJA = new ObjectMapEnemy(objPosition, layerEnemy, ninja);
                    enemyController.add(objectmapNINJA);
                    break;
                // A main type other than 0 or 1 adds nothing, so that row is dropped without
                // notice.
                default:
                    break;

            }
        }
    }
}
