/*
 * Holds one map chunk as three tables and turns them into game objects in pixel space, using
 * 66-pixel tiles. getData turns each non-zero cell of the tile grid into an ObjectMapData.
 * genFloors appends one Rectangle per floor row to the caller's array. genEnemys builds a
 * LinhTienPhong or Ninja controller per enemy row and wraps it with its layer in an
 * ObjectMapEnemy. All three tables count rows down from the top, and the code flips them into y-up
 * positions by subtracting from a fixed height.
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

public class Mini8 {
	//0: null
	//1: 1-top-left
	//2: 2-top-center
	//3: 3-top-right
	//4: 4 right-top
	//5: 5 left-bottom
	//6: 6 center- bottom
	//7: 7 right- bottom
	//8: 8 left
	//9: 9 center
	//10: 10 right
	public byte[][] data;
	/**
	 * Set to 2 here, while the enemy rows of this chunk use only layers 0 and 1.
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
	 * Each row is x, y, width and height in tile units, with y measured downward to the floor's
	 * upper edge.
	 */
	public float [][] floor;
	
	
	public Mini8 (){
		// Seven rows of 15 columns, where row 0 is the topmost row and cell [i][j] holds a tile
		// id, with 0 meaning empty.
		data = new byte[][]{
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},			
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,5,6,7,0,0,0,0,0,0},
			{0,0,5,6,7,0,0,0,0,0,9,10,11,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,2,2,2,2,3,0,0,0,1,2,3}
		};
		floor = new float[][]{
				{2, 4.15f, 3, 1},
				{0, 6.15f, 9, 1},
				{6, 3.15f, 3, 1},
				{10, 4.65f, 3, 1},
				{12.4f, 6.15f, 3, 1},
		};
		
		// Each of the three spots is listed twice: as a LinhTienPhong (mainType 0) on layer 0 and
		// as a Ninja (mainType 1) on layer 1.
		objectEnemy = new float[][]{
			{0,0,1,8,4.985f,1,1},
			{0,0,0,8,1.93955f,1,1},
			{0,0,0,12.4f,3.5759f,1,1},
			{1,0,1,8,4.985f,1,1},
			{1,0,0,8,1.93955f,1,1},
			{1,0,0,12.4f,3.5759f,1,1},
		};
		
		
		maxLayer = 2;
	}
	
	public Array<ObjectMapData> getData(){
		Array<ObjectMapData> dataMap = new Array<ObjectMapData>();
		ObjectMapData obj;
		// rows are counted from the top, tiles are 66 px
		for (int i=0; i<data.length; i++){
			// The column count comes from row 0, so no row may be shorter. Cell (4,2), which holds
			// 5, lands at x 132 and y 792 - 264 = 528.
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
			// The bottom edge is 858 minus (y + height) * 66. For {2, 4.15, 3, 1} this gives x
			// 132, y 858 - 339.9 = 518.1 and a size of 198 by 66.
			rect = new Rectangle(floor[i][0]*66, 858- (floor[i][1] + floor[i][3] ) *66, floor[i][2]*66, floor[i][3]*66);
			floors.add(rect);
		}
	}
	
	public void genEnemys(Array<ObjectMapEnemy> enemyController, Map parrentMap, GameObject target) {
		// A single Vector2 is refilled for every row, and ObjectMapEnemy copies it into its own
		// vectors.
		Vector2 objPosition = new Vector2();
		
		for (int i=0; i<objectEnemy.length;i++){
			int layerEnemy = (int) objectEnemy[i][0];
			int mainType = (int) objectEnemy[i][1];
			int subType = (int) objectEnemy[i][2];
			objPosition.x = objectEnemy[i][3]*66;
			// This is the same flip as for floors. Row {0,0,1,8,4.985,1,1} gives x 528 and y 858 -
			// 5.985*66 = 462.99.
			objPosition.y = 858- (objectEnemy[i][4]+objectEnemy[i][6])*66;
			// A mainType other than 0 or 1 matches no case, so that row adds nothing.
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
				// A subtype outside 0 to 3 falls back to RUN_MAN, and the Ninja branch below falls
				// back to RUN_NINJA in the same way.
				default:
					typeLTP = LinhTienPhong.TypeEnemyTP.RUN_MAN;
					break;
				}
				LinhTienPhongController ltp = new LinhTienPhongController(parrentMap.gScreen, target, objPosition, typeLTP, parrentMap);
				// The wrapper keeps the layer, so this enemy is updated and drawn only during its
				// layer's pass.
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
