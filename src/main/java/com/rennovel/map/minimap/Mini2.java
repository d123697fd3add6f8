/*
 * Holds one map section with a raised platform over long ground, and turns its tables into
 * pixel-space tiles, floor rectangles and enemy controllers at 66 px per tile. The constructor
 * fills the tables. getData returns a new array, while genFloors and genEnemys append to arrays
 * the caller supplies and never clear them.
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

public class Mini2 {
	public byte[][] data;
	public float[][] floor;
	public float[][] objectEnemy;
	public int maxLayer;
	public Mini2() {
		// Tile ids, top row first; 0 means empty and yields no object.
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,5,6,7,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,2,2,2,2,2,3,0,1,2,2,3},
		};
		// Entries are {column, row counted downward, width, height} in tiles and need not be in
		// column order.
		floor = new float[][] {
			{5, 4.15f, 3, 1},{11, 6.15f, 4, 1},{0, 6.15f, 10, 1}
		};
		// All four enemies are kind 0 on layer 0: two with subtype 0 and two with subtype 1.
		objectEnemy = new float[][] {
			{0,0,0, 6.95455f, 2.95455f, 0.439394f, 1f},{0,0,0, 7.5303f, 4.98485f, 0.439394f, 1f},
			{0,0,1, 12.9697f, 4.93939f, 0.439394f, 1f},{0,0,1, 5, 5.01515f, 0.439394f, 1f}
		};
		// Only layer 0 appears in objectEnemy, hence a single layer.
		maxLayer = 1;
	}
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		// rows are counted from the top, 66 px per tile
		for (int i=0;i<data.length;i++){
			for (int j=0;j<data[0].length;j++){
				if (data[i][j] != 0){
					// Row 4, column 5 holds 5 and maps to (330, 528).
					ObjectMapData obj = new ObjectMapData(j*66, 792-i*66, data[i][j]);
					dataMap.add(obj);
				}
			}
		}
		return dataMap;
	}
	public void genFloors(Array<Rectangle> floors ){
		for (int i=0;i<floor.length;i++){
			// Flips against 858, a 13-tile height: {11, 6.15, 4, 1} becomes x 726, y 858 - 7.15*66
			// = 386.1, width 264, height 66.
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
			// Column 6 is the height; {0,0,0, 6.95455, 2.95455, …, 1} gives x ≈ 459.0 and y ≈ 858
			// - 261.0 = 597.0.
			objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66;
			// Kind 0 builds a LinhTienPhongController and kind 1 a NinjaController; other kinds
			// add nothing, and unknown subtypes fall back to the running type.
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
