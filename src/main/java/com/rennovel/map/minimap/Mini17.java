/*
 * Holds one fixed map section as three hard-coded tables and turns them into pixel-space game
 * objects at 66 px per tile. The constructor fills the tables. getData returns new tile objects,
 * while genFloors and genEnemys append to arrays the caller owns, so calling them again adds
 * duplicates. The conversions share only the tables and can run in any order.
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

public class Mini17 {
	public byte[][] data;
	public float[][] floor;
	public float[][] objectEnemy;
	public int maxLayer;
	public Mini17() {
		// Seven rows of fifteen tile ids, top row first; a 0 marks an empty cell and produces no
		// object.
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{9,10,11,0,0,0,9,10,10,10,10,10,10,10,11},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,3,0,1,2,2,2,2,2,3,0,0},
		};
		// Each entry is {column, row counted downward, width, height} in tiles; rows may be
		// fractional.
		floor = new float[][] {
			{0, 4.65f, 3, 1},{0, 6.15f, 5, 1},{6, 6.15f, 7, 1},{6, 4.65f, 9, 1}
		};
		objectEnemy = new float[][] {
			{0,0,0, 12.8487f, 3.15173f, 1, 1},{0,0,0, 10.6365f, 5.04567f, 1, 1},{0,0,1, 2.25f, 5.01f, 1, 1},
			
			{1,0,1, 12.8487f, 3.15173f, 1, 1},{1,0,1, 10.6365f, 5.04567f, 1, 1},{1,0,0, 2.25f, 5.01f, 1, 1},
			
			{2,1,0, 12.8487f, 3.15173f, 1, 1},{2,1,0, 10.6365f, 5.04567f, 1, 1},{2,1,1, 2.25f, 5.01f, 1, 1},
			
			{3,1,0, 12.8487f, 3.15173f, 1, 1},{3,1,0, 10.6365f, 5.04567f, 1, 1},{3,1,1, 2.25f, 5.01f, 1, 1},
		};
		// Equals the number of distinct layer values, 0 to 3, used in objectEnemy.
		maxLayer = 4;
	}
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		// rows are counted from the top, 66 px per tile
		for (int i=0;i<data.length;i++){
			for (int j=0;j<data[0].length;j++){
				if (data[i][j] != 0){
					// 792 is 858 minus one tile, so a cell maps like a floor of height 1; the 9 at
					// row 4, column 0 lands at (0, 528).
					ObjectMapData obj = new ObjectMapData(j*66, 792-i*66, data[i][j]);
					dataMap.add(obj);
				}
			}
		}
		return dataMap;
	}
	public void genFloors(Array<Rectangle> floors ){
		for (int i=0;i<floor.length;i++){
			// 858 is 13 tiles; subtracting the downward bottom (row plus height) gives the lower
			// edge in a y-up frame. Example: {0, 4.65, 3, 1} becomes x 0, y 858 - 5.65*66 = 485.1,
			// 198 by 66.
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
			// Same flip as the floors, with column 6 as the height; the first row gives x =
			// 12.8487*66 ≈ 848.0 and y = 858 - 4.15173*66 ≈ 584.0.
			objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66;
			// Kind 0 builds a LinhTienPhongController and kind 1 a NinjaController; any other kind
			// adds nothing, and unknown subtypes fall back to the first running type.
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
