/*
 * Animates a falling sakura petal through 13 frames cut from one petal sheet. reset() puts it into
 * play with a random position, scale, frame rate and drift. update() then moves it by fixed steps
 * per call, grows it, and takes it out of play once the frames wrap or it crosses the bottom or
 * left edge. draw() shows it only while inGame is true.
 */
package com.rennovel.actor.bullet;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.animate.Split;
import com.rennovel.assets.Assets;

public class Sakura {
	Vector2 position = new Vector2(0,0);
    public static float windSpeed = -4;
	Vector2 scale ;
	float randomPos;
	float rotaion;
	TextureRegion[] region ;
	int indexFrame;
	Vector2 origin;
	float frameSpeed;
	float speedRandomY;
	public boolean inGame ;
	float nextX;
	float nextY;
	float timeFrame;
	public Sakura() {
		position.y = MathUtils.random.nextInt(700) + 100;
		position.x = MathUtils.random.nextInt(480) ;
		scale = new Vector2(1,1);
		scale.x = MathUtils.random.nextInt(2) + 1;
		scale.y = scale.x;
		rotaion = 0;
		region = Split.splitRegion(Assets.instance.menuAsset.petals, 1, 13);
		indexFrame = 0 ;
		origin = new Vector2(region[0].getRegionWidth() / 2 , region[0].getRegionHeight() / 2);
		frameSpeed = 0.2f;
		// Integer division runs before the float conversion, so the values 1 to 4 become 0, 1, 1
		// or 2.
		speedRandomY =  (MathUtils.random.nextInt(4) + 1)/2 ;
		inGame = false;
		nextX = -1;
		nextY = -1;
	}
	public void update(float deltaTime){
		// Growth is 0.01 per call with no deltaTime factor, so a petal enlarges faster at higher
		// frame rates.
		scale.x += 0.01f;
		scale.y = scale.x;
		position.x += nextX;
		position.y += nextY;
		// Every nextY that reset() can give (-3, -2, -1) passes this test, as does the
		// constructor's -1, so those petals keep turning.
		if(nextY< -0.5)
			rotaion -= 0.1f;

		// the petal leaves the game once its animation has played through
		timeFrame += deltaTime;
		if(timeFrame >=frameSpeed){
			timeFrame = 0;
			indexFrame++;
			if(indexFrame >=region.length){
				indexFrame = 0;
				inGame = false;
			}
		}
		if(position.x <= 0 || position.y <=0){
			inGame = false;
		}

	}
	public void draw(SpriteBatch batch){
		if(inGame)
		batch.draw(region[indexFrame], 
				position.x, position.y, 
				origin.x, 
				origin.y, 
				region[0].getRegionWidth(), 
				region[0].getRegionHeight(),
				scale.x,
				scale.y, 
				rotaion);
	}
	public void reset(){
		inGame = true;
		position.y = MathUtils.random.nextInt(700) + 100;
		position.x = MathUtils.random.nextInt(450) + 50;
		rotaion = 0;
		indexFrame = 0;

		// The scale ranges are 0.5, 0.6 or 0.7, and the frame time ranges from 0.05 to 0.30
		// seconds.
		scale.x = MathUtils.random.nextInt(3)*0.1f  + 0.5f;
		scale.y = scale.x;
		frameSpeed = MathUtils.random.nextInt(6)*0.05f +0.05f;
		// nextX ranges from -1.0 to -0.3 per call, so every reset petal drifts left as well as
		// down.
		nextX = MathUtils.random.nextInt(8)*0.1f -1.0f;
		nextY = MathUtils.random.nextInt(3) - 3;
	}
	
	
}
