package com.rennovel.map.minimap;

/**
 * A long ground floor, a two-tile gap and a closing floor under a platform; three layers, each with one enemy kind.
 */
public class Mini20 extends Mini2 {
	public Mini20() {
		data = new byte[][] {
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0,0,0,0,0,5,6,7},
			{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			{1,2,2,2,2,2,2,2,3,0,0,1,2,2,3},
		};
		// Each entry is {x, y, width, height} in tiles, matching data: ground in row 6 at columns
		// 0-8 gives {0, 6.15, 9, 1}, and the platform at columns 12-14 gives {12, 4.15, 3, 1}.
		floor = new float[][] {
			{0, 6.15f, 9, 1},{11, 6.15f, 4, 1},{12, 4.15f, 3, 1}
		};
		// {layer, mainType, subType, x, y, unused, height}
		objectEnemy = new float[][] {
			{0,0,0, 7, 4.95455f, 0.439394f, 1f},{1,1,0, 7, 4.95455f, 0.439394f, 1f},
			{2,1,1, 13, 2.95455f, 0.439394f, 1f}
		};
		// Layers 0, 1 and 2 appear in objectEnemy, so three.
		maxLayer = 3;
	}
}
