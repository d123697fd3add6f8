package com.rennovel.map.minimap;

/**
 * Two ground pieces split by a one-tile gap and a raised platform over the second; soldiers first, then ninjas.
 */
public class Mini3 extends Mini2 {
	public Mini3() {
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,5,6,7,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,2,2,3,0,1,2,2,2,2,2,3},
		};
		// The one-tile gap is column 7; the platform {9, 4.15, 3, 1} spans columns 9-11, so x 10.5
		// is its centre.
		floor = new float[][] {
			{0, 6.15f, 7, 1},{8, 6.15f, 7, 1},{9, 4.15f, 3, 1}
		};
		// {layer, mainType, subType, x, y, unused, height}
		objectEnemy = new float[][] {
			{0,0,1, 10.5f, 2.95455f, 0.439394f, 1f},{0,0,0, 13, 4.95455f, 0.439394f, 1f},
			{1,1,1, 10.5f, 2.95455f, 0.439394f, 1f},{1,1,0, 13, 4.95455f, 0.439394f, 1f}
		};
		// Layers 0 and 1 appear in objectEnemy. Enemy y sits 1.19545 above its floor: 6.15 gives
		// 4.95455, 4.15 gives 2.95455.
		maxLayer = 2;
	}
}
