/*
 * Cuts a texture, region or atlas region into a row-by-col grid of equal cells and flattens the
 * grid into one array in row-major order: top row first, each row left to right.
 */
package com.rennovel.animate;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Split {
    public static TextureRegion[] splitRegion (Texture texture, int row, int col){
        // Cell size uses integer division, so leftover pixels at the right and bottom are dropped.
        // For example, a 100x50 texture with row 2 and col 3 gives 33x25 cells and six pieces. A
        // row or col of zero throws ArithmeticException.
        TextureRegion[][] grid = TextureRegion.split(texture, texture.getWidth() / col, texture.getHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = grid[i][j];
            }
        }
        return pieces;
    }

    public static TextureRegion[] splitRegion (TextureRegion region, int row, int col){
        TextureRegion[][] grid = region.split(region.getRegionWidth() / col, region.getRegionHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = grid[i][j];
            }
        }
        return pieces;
    }

    /**
     * AtlasRegion is a TextureRegion, so this overload behaves like the previous one; Java picks
     * it at compile time when the argument's static type is AtlasRegion.
     */
    public static TextureRegion[] splitRegion (TextureAtlas.AtlasRegion region, int row, int col){
        TextureRegion[][] grid = region.split(region.getRegionWidth() / col, region.getRegionHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = grid[i][j];
            }
        }
        return pieces;
    }
}
