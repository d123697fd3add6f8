package com.rennovel.animate;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Split {
    public static TextureRegion[] splitRegion (Texture regionOne, int row, int col){
        TextureRegion[][] tmp = TextureRegion.split(regionOne, regionOne.getWidth() / col, regionOne.getHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = tmp[i][j];
            }
        }
        return pieces;
    }

    public static TextureRegion[] splitRegion (TextureRegion regionOne, int row, int col){
        TextureRegion[][] tmp = regionOne.split(regionOne.getRegionWidth() / col, regionOne.getRegionHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = tmp[i][j];
            }
        }
        return pieces;
    }

    public static TextureRegion[] splitRegion (TextureAtlas.AtlasRegion regionOne, int row, int col){
        TextureRegion[][] tmp = regionOne.split(regionOne.getRegionWidth() / col, regionOne.getRegionHeight() / row);
        TextureRegion[] pieces = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                pieces[index++] = tmp[i][j];
            }
        }
        return pieces;
    }
}
