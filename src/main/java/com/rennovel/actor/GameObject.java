package com.rennovel.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.interf.Disposable;
import com.rennovel.interf.Drawable;
import com.rennovel.interf.Updatable;
import com.rennovel.screen.component.GameScreen;

/**
 * Base for everything placed in a GameScreen. The constructor fills every vector and rectangle, so
 * subclasses may write their fields in place without null checks.
 */
public abstract class GameObject implements Updatable, Drawable, Disposable {
	public GameScreen gScreen;
	
	//vị trí trong màn hình game (renderer)
	public Vector2 position;
	//điểm trung tâm
	public Vector2 origin;
	public Vector2 scale;//độ phóng to
	public float rotation;
	public Vector2 velocity;//vận tốc
	
	// cầu tương tác ground
	public Rectangle rectGrounds;//tọa độ gốc trái dưới ,chiều rộng và chiều cao của vật để kiểm tra vụ chạm đất
	public Rectangle bounds;//kích thước đối tượng khung
	
	//kiểm tra xem có bị lật mặt (lộn xuống dưới đế)
	public boolean isFlipped;
	// kiểm tra xem đối tượng
	// còn trong cuộc chơi
	public boolean inGame;
	
	public GameObject(GameScreen gScreen) {
		this.gScreen = gScreen;
		position = new Vector2();
		origin = new Vector2();
		// Scale starts at 1,1 so that an unscaled object draws at its natural size.
		scale = new Vector2(1, 1);
		rotation = 0;
		velocity = new Vector2();
		rectGrounds = new Rectangle();
		bounds = new Rectangle();
		isFlipped = false;
		inGame = true;
		// A new ShapeRenderer is made for every object and nothing here ever disposes of it.
		renderDebug = new ShapeRenderer();
	}

	@Override
	public abstract void draw(SpriteBatch batch);

	@Override
	public abstract void update(float deltaTime);
	
	/**
	 * Separate from dispose(). Subclasses release their owned resources here.
	 */
	public abstract void destroy();//xóa mọi dữ liệu trong ram
	
	ShapeRenderer renderDebug;
}
