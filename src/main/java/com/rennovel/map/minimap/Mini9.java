/*
 * Describes a chunk laid out as three separated ground runs plus one raised tile at the far right,
 * with LinhTienPhong enemies standing over the runs. Its three build methods are called by the
 * map, and each converts top-down tile rows into 66-pixel, y-up coordinates. getData yields
 * drawable tiles, genFloors appends Rectangles to the caller's floor list, and genEnemys wraps a
 * controller per row in an ObjectMapEnemy tagged with its layer.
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

public class Mini9 {
	//0: null
	//1: 1-top-left
	//2: 2-top-center
	//3: 3-top-right
	//4: 4 right-top
	public byte[][] data;
	/**
	 * Set to 2, though this chunk's enemies sit on layers 0 and 1.
	 */
	public int maxLayer;
	/*Format:
	 * Layer, mainType, subtype, x,y,width,height
	 * Layer: 0 (top), 1, 2
	 * mainType:
	 * 		0: linhTienPhong
	 * 		1: ninja
	 * subType:
	 * 		0: RUN_MAN, RUN_NINJA
	 * 		1:SHOOT_MAN, SHOOT_NINJA
	 * 		2: FLY_NINJA, CANNON
	 * 		3: ESCAPE, MACHINEGUN
	 */
	public float[][] objectEnemy;
	/**
	 * Rows are x, y, width and height in tiles, with y counted downward to the upper edge.
	 */
	public float [][] floor;
	
	
	public Mini9 (){
		// Only the bottom two rows are filled. Tile 4 at row 5, column 14 lands at x 924 and y 792
		// - 330 = 462.
		data = new byte[][]{											
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,4},
			{1,2,3,0,0,1,2,3,0,0,1,2,3,0,0},			
		};
		// The first three rows span the same columns as the three tile runs in the bottom grid row
		// (0-2, 5-7 and 10-12). The last row sits under column 14, where tile 4 is.
		floor = new float[][]{
				{0, 6.15f, 3, 1},
				{5, 6.15f, 3, 1},
				{10, 6.15f, 3, 1},
				{14, 5.15f, 1, 1},
		};
		
		// Every row is a LinhTienPhong (mainType 0). Layer 0 places RUN_MAN at x 3, 8 and 13, and
		// layer 1 places SHOOT_MAN at 3 and 13 and RUN_MAN at 8.
		objectEnemy = new float[][]{
			{0,0,0,3,4.74f,1,1},
			{0,0,0,8,4.96f,1,1},
			{0,0,0,13,4.98f,1,1},
			{1,0,1,3,4.74f,1,1},
			{1,0,0,8,4.96f,1,1},
			{1,0,1,13,4.98f,1,1},
		};
		
		
		maxLayer = 2;
	}
	
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		ObjectMapData obj;
		// rows are counted from the top, tiles are 66 px
		for (int i=0; i<data.length; i++){
			// The width comes from row 0, so every row needs at least 15 entries.
			for (int j=0; j<data[0].length;j++){
				if (data[i][j]!=0){
					obj = new ObjectMapData(j*66, 792-i*66, data[i][j]);
					dataMap.add(obj);
				}
			}
		}
		return dataMap;
	}
	
	public void genFloors(Array<Rectangle> floors){
		Rectangle rect;
		for (int i=0; i<floor.length; i++){
			// For {14, 5.15, 1, 1} the rectangle is at x 924 and y 858 - 6.15*66 = 452.1, with a
			// size of 66 by 66.
			rect = new Rectangle(floor[i][0]*66, 858- (floor[i][1] + floor[i][3] ) *66, floor[i][2]*66, floor[i][3]*66);
			floors.add(rect);
		}
	}
	
	public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
		Vector2 objPosition = new Vector2();
		
		for (int i=0; i<objectEnemy.length;i++){
			int layerEnemy = (int) objectEnemy[i][0];
			int mainType = (int) objectEnemy[i][1];
			int subType = (int) objectEnemy[i][2];
			objPosition.x = objectEnemy[i][3]*66;
			// For {0,0,0,3,4.74,1,1} this gives x 198 and y 858 - 5.74*66 = 479.16.
			objPosition.y = 858- (objectEnemy[i][4]+objectEnemy[i][6])*66;
			// A mainType that matches neither case is skipped. This chunk's table never reaches
			// the ninja branch.
			switch (mainType) {
			case 0://linh tien phong
				LinhTienPhong.TypeEnemyTP typeLTP ;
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
				// Any subtype outside 0 to 3 becomes RUN_MAN.
				default:
					typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN;
					break;
				}
				LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
				ObjectMapEnemy objectmapLTP = new ObjectMapEnemy(objPosition, layerEnemy, ltp);

				enemyController.add(objectmapLTP);
				break;
			case 1:// ninja
				Ninja.TypeEnemyNinja typeNinja ;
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
			}
		}
	}
}
