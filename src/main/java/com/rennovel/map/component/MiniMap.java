/*
 * Builds a map segment from one of twenty numbered data classes and places it in the world.
 * createMapObject loads the tiles, floors and enemy controllers for mapIndex and picks a random
 * enemy layer. pickMap later moves the segment to a world offset, repositioning floors and enemies
 * and picking a new layer, so it needs createMapObject to have run first. The enemy bullets and
 * enemies used for updating and collision are the ones held by the parent map given to the
 * constructor.
 */
package com.rennovel.map.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.map.Map;
import com.rennovel.map.minimap.Mini1;
import com.rennovel.map.minimap.Mini10;
import com.rennovel.map.minimap.Mini11;
import com.rennovel.map.minimap.Mini12;
import com.rennovel.map.minimap.Mini13;
import com.rennovel.map.minimap.Mini14;
import com.rennovel.map.minimap.Mini15;
import com.rennovel.map.minimap.Mini16;
import com.rennovel.map.minimap.Mini17;
import com.rennovel.map.minimap.Mini18;
import com.rennovel.map.minimap.Mini19;
import com.rennovel.map.minimap.Mini2;
import com.rennovel.map.minimap.Mini20;
import com.rennovel.map.minimap.Mini3;
import com.rennovel.map.minimap.Mini4;
import com.rennovel.map.minimap.Mini5;
import com.rennovel.map.minimap.Mini6;
import com.rennovel.map.minimap.Mini7;
import com.rennovel.map.minimap.Mini8;
import com.rennovel.map.minimap.Mini9;
import com.rennovel.map.minimap.ObjectMapData;
import com.rennovel.map.minimap.ObjectMapEnemy;
import com.rennovel.screen.component.GameScreen;

public class MiniMap extends Map {

	/**
	 * World offset of the segment, set by pickMap. It is applied to tile drawing and handed to
	 * each enemy controller.
	 */
	Vector2 positionOffset;
	/**
	 * Floor rows in tile units, read by changeFloorPos as [x, y-from-top, width, height].
	 */
	public float[][] floor;
	Array<ObjectMapData> dataMap;
	Array<ObjectMapEnemy> enemyController = new Array<ObjectMapEnemy>();
	public int mapIndex;
	/**
	 * Index of the active enemy layout, in the range 0 to maxLayerEnemy-1. It is passed to every
	 * controller on update and draw.
	 */
	int currLayerEnemy;
	int maxLayerEnemy;
	Map parrentMap;
	
	public MiniMap (GameScreen gScreen, int number, Map parrent) {
		super(gScreen);
		parrentMap = parrent;
		positionOffset = new Vector2();
		// Matches the 858 used in changeFloorPos to flip tile rows into y-up world coordinates.
		mapHeight = 858;
		mapIndex = number;
	}

	/**
	 * Every case runs the same steps for its data class. genFloors appends to the inherited floors
	 * list, which changeFloorPos then indexes row by row, so floors needs at least floor.length
	 * entries. Width is the column count times 66, for example 40 columns give 2640. That width
	 * must be read before data is set to null. A number outside 1–20 sets nothing, leaving
	 * maxLayerEnemy 0.
	 */
	private void createMapData (int number) {
		switch (number) {
			case 1: {
				Mini1 mini1 = new Mini1();
				dataMap = mini1.getData();
				floor = mini1.floor;
				mini1.genFloors(floors);
				mini1.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini1.maxLayer;
				mapWidth = mini1.data[0].length * 66;
				mini1.data = null;
				break;
			}
			case 2: {
				Mini2 mini2 = new Mini2();
				dataMap = mini2.getData();
				floor = mini2.floor;
				mini2.genFloors(floors);
				mini2.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini2.maxLayer;
				mapWidth = mini2.data[0].length * 66;
				mini2.data = null;
				break;
			}
			case 3: {
				Mini3 mini3 = new Mini3();
				dataMap = mini3.getData();
				floor = mini3.floor;
				mini3.genFloors(floors);
				mini3.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini3.maxLayer;
				mapWidth = mini3.data[0].length * 66;
				mini3.data = null;
				break;
			}
			case 4: {
				Mini4 mini4 = new Mini4();
				dataMap = mini4.getData();
				floor = mini4.floor;
				mini4.genFloors(floors);
				mini4.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini4.maxLayer;
				mapWidth = mini4.data[0].length * 66;
				mini4.data = null;
				break;
			}
			case 5: {
				Mini5 mini5 = new Mini5();
				dataMap = mini5.getData();
				floor = mini5.floor;
				mini5.genFloors(floors);
				mini5.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini5.maxLayer;
				mapWidth = mini5.data[0].length * 66;
				mini5.data = null;
				break;
			}
			case 6: {
				Mini6 mini6 = new Mini6();
				dataMap = mini6.getData();
				floor = mini6.floor;
				mini6.genFloors(floors);
				mini6.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini6.maxLayer;
				mapWidth = mini6.data[0].length * 66;
				mini6.data = null;
				break;
			}
			case 7: {
				Mini7 mini7 = new Mini7();
				dataMap = mini7.getData();
				floor = mini7.floor;
				mini7.genFloors(floors);
				mini7.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini7.maxLayer;
				mapWidth = mini7.data[0].length * 66;
				mini7.data = null;
				break;
			}
			case 8: {
				Mini8 mini8 = new Mini8();
				dataMap = mini8.getData();
				floor = mini8.floor;
				mini8.genFloors(floors);
				mini8.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini8.maxLayer;
				mapWidth = mini8.data[0].length * 66;
				mini8.data = null;
				break;
			}
			case 9: {
				Mini9 mini9 = new Mini9();
				dataMap = mini9.getData();
				floor = mini9.floor;
				mini9.genFloors(floors);
				mini9.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini9.maxLayer;
				mapWidth = mini9.data[0].length * 66;
				mini9.data = null;
				break;
			}
			case 10: {
				Mini10 mini10 = new Mini10();
				dataMap = mini10.getData();
				floor = mini10.floor;
				mini10.genFloors(floors);
				mini10.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini10.maxLayer;
				mapWidth = mini10.data[0].length * 66;
				mini10.data = null;
				break;
			}
			case 11: {
				Mini11 mini11 = new Mini11();
				dataMap = mini11.getData();
				floor = mini11.floor;
				mini11.genFloors(floors);
				mini11.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini11.maxLayer;
				mapWidth = mini11.data[0].length * 66;
				mini11.data = null;
				break;
			}
			case 12: {
				Mini12 mini12 = new Mini12();
				dataMap = mini12.getData();
				floor = mini12.floor;
				mini12.genFloors(floors);
				mini12.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini12.maxLayer;
				mapWidth = mini12.data[0].length * 66;
				mini12.data = null;
				break;
			}
			case 13: {
				Mini13 mini13 = new Mini13();
				dataMap = mini13.getData();
				floor = mini13.floor;
				mini13.genFloors(floors);
				mini13.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini13.maxLayer;
				mapWidth = mini13.data[0].length * 66;
				mini13.data = null;
				break;
			}
			case 14: {
				Mini14 mini14 = new Mini14();
				dataMap = mini14.getData();
				floor = mini14.floor;
				mini14.genFloors(floors);
				mini14.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini14.maxLayer;
				mapWidth = mini14.data[0].length * 66;
				mini14.data = null;
				break;
			}
			case 15: {
				Mini15 mini15 = new Mini15();
				dataMap = mini15.getData();
				floor = mini15.floor;
				mini15.genFloors(floors);
				mini15.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini15.maxLayer;
				mapWidth = mini15.data[0].length * 66;
				mini15.data = null;
				break;
			}
			case 16: {
				Mini16 mini16 = new Mini16();
				dataMap = mini16.getData();
				floor = mini16.floor;
				mini16.genFloors(floors);
				mini16.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini16.maxLayer;
				mapWidth = mini16.data[0].length * 66;
				mini16.data = null;
				break;
			}
			case 17: {
				Mini17 mini17 = new Mini17();
				dataMap = mini17.getData();
				floor = mini17.floor;
				mini17.genFloors(floors);
				mini17.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini17.maxLayer;
				mapWidth = mini17.data[0].length * 66;
				mini17.data = null;
				break;
			}
			case 18: {
				Mini18 mini18 = new Mini18();
				dataMap = mini18.getData();
				floor = mini18.floor;
				mini18.genFloors(floors);
				mini18.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini18.maxLayer;
				mapWidth = mini18.data[0].length * 66;
				mini18.data = null;
				break;
			}
			case 19: {
				Mini19 mini19 = new Mini19();
				dataMap = mini19.getData();
				floor = mini19.floor;
				mini19.genFloors(floors);
				mini19.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini19.maxLayer;
				mapWidth = mini19.data[0].length * 66;
				mini19.data = null;
				break;
			}
			case 20: {
				Mini20 mini20 = new Mini20();
				dataMap = mini20.getData();
				floor = mini20.floor;
				mini20.genFloors(floors);
				mini20.genEnemys(enemyController, parrentMap, samuraiGiap);
				maxLayerEnemy = mini20.maxLayer;
				mapWidth = mini20.data[0].length * 66;
				mini20.data = null;
				break;
			}
		}
	}

	@Override
	public void update (float delta) {
		updateEnemy(delta);
	}

	/**
	 * Bullets come from the parent map's list, not this segment's own bulletEnemys.
	 */
	private void updateEnemy (float delta) {
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).update(delta, currLayerEnemy);
		}
		for (int i = 0; i < parrentMap.bulletEnemys.size; i++) {
			parrentMap.bulletEnemys.get(i).update(delta);
		}
	}

	@Override
	public void draw (SpriteBatch batch) {
		for (int i = 0; i < dataMap.size; i++) {
			dataMap.get(i).draw(batch, positionOffset);
		}
	}
	
	/**
	 * Kept apart from draw, so the caller decides when enemies and bullets are drawn relative to
	 * the tiles.
	 */
	public void drawEnemy (SpriteBatch batch) {
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).draw(batch, currLayerEnemy);
		}
		for (int i = 0; i < parrentMap.bulletEnemys.size; i++) {
			parrentMap.bulletEnemys.get(i).draw(batch);
		}
	}

	@Override
	public Vector2 loadPlayerPosition () {
		Vector2 position = new Vector2();
		position.x = 100;
		position.y = 600;
		return position;
	}

	@Override
	public void createMapObject () {
		createMapData(mapIndex);
		// nextInt(maxLayerEnemy) yields 0 to maxLayer-1, for example 0, 1 or 2 for three layers.
		// It throws IllegalArgumentException when maxLayerEnemy is 0, which happens after an
		// unknown mapIndex.
		currLayerEnemy = MathUtils.random.nextInt(maxLayerEnemy);
		loadMapEnemy();
	}

	private void loadMapEnemy () {
	}

	@Override
	public void resetPosition () {
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).reset();
		}
	}
	
	/**
	 * The coordinates are copied into positionOffset rather than keeping the caller's vector.
	 * Later changes to that vector therefore do not move the tiles or enemies.
	 */
	public void pickMap (Vector2 position) {
		positionOffset.x = position.x;
		positionOffset.y = position.y;
		currLayerEnemy = MathUtils.random.nextInt(maxLayerEnemy);
		changeFloorPos(position);
		for (int i = 0; i < enemyController.size; i++) {
			enemyController.get(i).pickObject(positionOffset);
		}
	}
	
	/**
	 * Only position.x shifts the floors, and y stays fixed to the segment's vertical layout. The
	 * row [2, 10, 5, 1] at x 1000 gives x 2*66+1000=1132, y 858-(11*66)=132, width 330 and height
	 * 66.
	 */
	private void changeFloorPos (Vector2 position) {
		for (int i = 0; i < floor.length; i ++) {
			floors.get(i).x = floor[i][0] * 66 + position.x;
			floors.get(i).y = 858 - ((floor[i][1] + floor[i][3]) * 66);
			floors.get(i).width = floor[i][2] * 66;
			floors.get(i).height = floor[i][3] * 66;
		}
	}
	
	/**
	 * At most one bullet hits per call, and bullets are ignored while the player is in SCROLL. An
	 * enemy counts only when it is active, inGame and canAttack and overlaps the player's bounds.
	 * During a blade attack every such enemy is disposed and scores a point. Otherwise the first
	 * one also overlapping boundAffect injures the player and ends the loop.
	 */
	public void checkForCollision () {
		for (int i = 0; i < parrentMap.bulletEnemys.size; i++) {
			if (parrentMap.bulletEnemys.get(i).isActive && parrentMap.bulletEnemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)
					&& samuraiGiap.currState != SamuraiGiap.StatePlayerGiap.SCROLL) {
				parrentMap.bulletEnemys.get(i).dispose();
				samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.BULLET, 1);
				break;
			}
		}
		for (int i = 0; i < parrentMap.enemys.size; i++) {
			if (parrentMap.enemys.get(i).isActive && parrentMap.enemys.get(i).inGame && parrentMap.enemys.get(i).canAttack
					&& parrentMap.enemys.get(i).bounds.overlaps(samuraiGiap.bounds)) {
				if (samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.BLADE && samuraiGiap.isAttackTime) {
					parrentMap.enemys.get(i).dispose();
					Stage6.scoreEndless ++;
				} else if (parrentMap.enemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)) {
					samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.STABBED, 1);
					break;
				}
			}
		}
	}

	/**
	 * super.destroy releases this segment's own inherited lists, not the parent map's. The data
	 * and controller arrays are only cleared, with no destroy call on their items.
	 */
	@Override
	public void destroy () {
		super.destroy();
		if (dataMap != null) {
			dataMap.clear();
			dataMap = null;
		}
		if (enemyController != null) {
			enemyController.clear();
			enemyController = null;
		}
	}
}
