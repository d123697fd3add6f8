/*
 * Holds one map section made of two ground strips with a gap, plus the enemies standing on them,
 * and turns these tables into pixel-space objects at 66 px per tile. The constructor fills the
 * tables. getData returns fresh tile objects, while genFloors and genEnemys only append to
 * caller-owned arrays, so repeated calls duplicate entries.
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

public class Mini19 {
	public byte[][] data;
	public float[][] floor;
	public float[][] objectEnemy;
	public int maxLayer;
	public Mini19() {
		// Only the bottom row holds tiles; rows are listed top first.
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,2,2,3,0,0,1,2,2,2,2,3,},
		};
		// Two floors in {column, row counted downward, width, height} tiles, split by the gap at
		// columns 7 and 8.
		floor = new float[][] {
				{0, 6.15f, 7, 1},{9, 6.15f, 6, 1}
		};
		// Two running soldiers per layer, repeated on layers 0 and 1 at the same positions.
		objectEnemy = new float[][] {
			{0,0,0, 5.68167f, 4.84803f, 1f, 1f},{0,0,0, 12.6665f, 4.92379f, 1f, 1f},
			
			{1,0,0, 5.68167f, 4.84803f, 1f, 1f},{1,0,0, 12.6665f, 4.92379f, 1f, 1f},
		};
		// Matches the two layer values used in objectEnemy.
		maxLayer = 2;
	}
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		// rows are counted from the top, 66 px per tile
		for (int i=0;i<data.length;i++){
			for (int j=0;j<data[0].length;j++){
				if (data[i][j] != 0){
					// Row 6, column 9 holds 1 and maps to (594, 396).
					ObjectMapData obj = new ObjectMapData(j*66, 792-i*66, data[i][j]);
					dataMap.add(obj);
				}
			}
		}
		return dataMap;
	}
	public void genFloors(Array<Rectangle> floors ){
		for (int i=0;i<floor.length;i++){
			// 858 is 13 tiles, so the downward bottom edge flips to a y-up lower edge: {0, 6.15,
			// 7, 1} becomes y 858 - 7.15*66 = 386.1, width 462, height 66.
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
			// With column 6 as height, {0,0,0, 5.68167, 4.84803, 1, 1} gives x ≈ 375.0 and y ≈ 858
			// - 386.0 = 472.0.
			objPosition.y = 858 - (objectEnemy[i][4] + objectEnemy[i][6]) * 66;
			// Kind 0 builds a LinhTienPhongController and kind 1 a NinjaController; any other kind
			// adds nothing, and unknown subtypes fall back to the running type.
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
