package com.rennovel.map.minimap;

/**
 * Three short floors with one-tile gaps, a platform over the middle one; one layer of ninjas and soldiers.
 */
public class Mini4 extends Mini2 {
	public Mini4() {
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,5,6,7,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,3,0,1,2,2,2,3,0,1,2,2,3},
		};
		// Gaps at columns 4 and 10; the platform over columns 6-8 carries the enemy at x 7.
		floor = new float[][] {
			{0, 6.15f, 4, 1},{5, 6.15f, 5, 1},{11, 6.15f, 4, 1},{6, 4.15f, 3, 1}
		};
		// {layer, mainType, subType, x, y, unused, height}
		objectEnemy = new float[][] {
			{0,1,0, 7, 2.95455f, 0.439394f, 1f},{0,0,1, 13, 4.95455f, 0.439394f, 1f}
		};
		// Both enemies are in layer 0, so one layer.
		maxLayer = 1;
	}
}
