/*
 * Describes one fixed map section through a tile grid, a floor list and an enemy table, and
 * converts each into pixel-space objects at 66 px per tile. The constructor must run first to fill
 * the tables. getData builds a new array, while genFloors and genEnemys append to arrays the
 * caller passes in and never clear them.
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

public class Mini18 {
	public byte[][] data;
	public float[][] floor;
	public float[][] objectEnemy;
	public int maxLayer;
	public Mini18() {
		// Tile ids, top row first, fifteen columns per row; 0 cells are skipped.
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{5,6,6,6,7,0,0,5,6,7,8,0,0,5,7},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,1,2,2,2,2,2,2,3,0,1,2,3,},
		};
		// Entries are {column, row counted downward, width, height}; the ledge at column 10 sits
		// half a tile below its neighbours at 4.15.
		floor = new float[][] {
				{0,4.15f,5,1},{7,4.15f,3,1},{10,4.65f,1,1},{3, 6.15f,8,1},{13,4.15f,2,1},{12,6.15f,3,1},
		};
		// Every enemy here is kind 0; layer 1 reuses layer 0's three spots, all as subtype 1.
		objectEnemy = new float[][] {
			{0,0,0, 3.84824f, 2.77248f, 1f, 1f},{0,0,0, 9, 5, 1f,	1f},
			{0,0,1, 9.3f, 2.87f, 1f,1f},
			{1,0,1, 3.84824f, 2.77248f, 1f,1f},{1,0,1, 9, 5, 1f, 1f},{1,0,1, 9.3f, 2.87f, 1f, 1f},
		};
		// Matches the two layer values, 0 and 1, used in objectEnemy.
		maxLayer = 2;
	}
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		// rows are counted from the top, 66 px per tile
		for (int i=0;i<data.length;i++){
			for (int j=0;j<data[0].length;j++){
				if (data[i][j] != 0){
					// Row 4, column 10 holds 8 and maps to (660, 528).
					ObjectMapData obj = new ObjectMapData(j*66, 792-i*66, data[i][j]);
					dataMap.add(obj);
				}
			}
		}
		return dataMap;
	}
	public void genFloors(Array<Rectangle> floors ){
		for (int i=0;i<floor.length;i++){
			// The y flip uses 858, a 13-tile height: {10, 4.65, 1, 1} becomes x 660, y 858 -
			// 5.65*66 = 485.1, 66 by 66.
			Rectangle rect = new Rectangle(floor[i][0]*66, (858 - (floor[i][1] + floor[i][3]) * 66),
					floor[i][2]*66 , floor[i][3]*66 );
			floors.add(rect);
		}
	}
	public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target){
		Vector2 objPosition = new Vector2();
		
		
		for (int i=0;i<objectEnemy.length;i++){
			int layerEnemy = (int)objectEnemy[i][0];
			int mainType = (int)objectEnemy[i][1];
			int subType = (int)objectEnemy[i][2];
			
			objPosition.x = objectEnemy[i][3]*66;
			// Column 6 acts as the height; {0,0,0, 9, 5, 1, 1} spawns at x 594, y 858 - 6*66 =
			// 462.
			objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66;
			// Only kinds 0 and 1 create a controller; other kinds are skipped, and subtypes
			// outside 0 to 3 fall back to the running type.
			switch (mainType) {
			case 0:
				{LinhTienPhong.TypeEnemyTP typeLTP;
				switch (subType) {
				case 0:	typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN; break;
				case 1: typeLTP = LinhTienPhong.TypeEnemyTP.SHOOT_MAN; break;
				case 2: typeLTP = LinhTienPhong.TypeEnemyTP.CANNON; break;
				case 3: typeLTP = LinhTienPhong.TypeEnemyTP.MACHINEGUN; break;
				default: typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN;
				}
				LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
				ObjectMapEnemy objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);
				enemyController.add(objectmapLTP);}
				break;
			case 1:
				{Ninja.TypeEnemyNinja typeNinja;
				switch (subType) {
				case 0:	typeNinja = Ninja.TypeEnemyNinja.RUN_NINJA;break;
				case 1: typeNinja = Ninja.TypeEnemyNinja.SHOOT_NINJA; break;
				case 2: typeNinja = Ninja.TypeEnemyNinja.FLY_NINJA; break;
				case 3: typeNinja = Ninja.TypeEnemyNinja.ESCAPE; break;
				default: typeNinja = Ninja.TypeEnemyNinja.RUN_NINJA;
				}
				NinjaController ninja = new NinjaController(parrentMap.gScreen, target, objPosition, typeNinja, parrentMap);
				ObjectMapEnemy objectmapNINJA = new ObjectMapEnemy(objPosition, layerEnemy, ninja);
				enemyController.add(objectmapNINJA);}
				break;
			default:
				break;
			}
		}
	}
}
