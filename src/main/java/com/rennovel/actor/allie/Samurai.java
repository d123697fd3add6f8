package com.rennovel.actor.allie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.rennovel.actor.GameObject;
import com.rennovel.assets.Assets;
import com.rennovel.screen.component.GameScreen;
import com.rennovel.spriter.SpriteDrawer;
import com.rennovel.spriter.SpriterLoaderBB;
import com.brashmonkey.spriter.Spriter;
import com.brashmonkey.spriter.SpriterRectangle;
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;
import com.brashmonkey.spriter.player.SpriterPlayer;
import com.brashmonkey.spriter.xml.FileHandleSCMLReader;

/**
 * Player character. Each frame it applies a queued state change, runs the logic for the current
 * state, then moves and rebuilds its collision boxes.
 */
public class Samurai extends GameObject{
	
	float gravity=80;
	public Vector2 startPosition;
	public Rectangle boundAffect;//vùng bounce ảnh hưởng đến sau này
	
	public static final int ANIM_CHAY=0;
	public static final int ANIM_DUNG=1;
	public static final int ANIM_CHETXIEN=2;
	public static final int ANIM_CHETROI=3;
	public static final int ANIM_CHETBAN=4;
	public static final int ANIM_CHEM3=5;
	public static final int ANIM_CHEM2=6;
	public static final int ANIM_CHEM=7;
	public static final int ANIM_NHAY=8;
	public static final int ANIM_LON=9;
	
	private SpriterLoaderBB loaderAtlas;
	private SpriteDrawer drawer;

	private Spriter spriter;
	private SpriterAbstractPlayer player;
	
	public enum StatePlayer{RUN, STAND, SCROLL, JUMP, NON, BLADE, FALL, DIE, LOADING};//trạng thái của nv bây gờ
	public enum TypeInjured{BULLET, STABBED, FALLDOWN};//kiểu chết
	
	public StatePlayer currState;
	public StatePlayer nextState;
	boolean isGround;
	boolean isJumpUp;
	boolean firstTime=false; ///nhảy update về frame 0	
	public boolean isAttackTime;
	float timeProtected;

	//hàm khởi tạo
	public Samurai(GameScreen gScreen, Vector2 position) {
		super(gScreen);
		
		//lấy vị trí bắt đầu nhân vat
		this.position.x=position.x;
		this.position.y=position.y;
		
		//lưu giữ vị trí hồi sinh
		this.startPosition=position;
		
		boundAffect=new Rectangle();
		
		//lấy đường dẫn atlas
		loaderAtlas =new SpriterLoaderBB(Assets.instance.atlasSamurai);
		//khỏi tạo bộ drawer
		drawer =new SpriteDrawer(loaderAtlas, this.gScreen.batch);//tải ảnh .png từ file bin .atlas đưa lên ram thông qua atlas
		
		//lấy ảnh SCML(chứa thông tin hình ảnh, tạo Anim, setup...) ra ram thông qua atlas
		spriter=FileHandleSCMLReader.getSpriter(Gdx.files.internal("data/gfx/allie/samurai/smr_thuong2.scml"), loaderAtlas);
		
		player = new SpriterPlayer(spriter.getSpriterData(), 0, loaderAtlas);
		//nhân vật bé lại 4 lần
		scale.x=(float) 1/4;
		scale.y=(float) 1/4;
		player.setScale(0.3f);
		player.setAngle(rotation);
		player.flipX();
		
		currState=StatePlayer.RUN;
		//nhân vật chạy  Anm chay
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 0, 0);
		player.setFrameSpeed(35);// tốc độ khung hình
		
		nextState=StatePlayer.NON;
		isGround=false;
		isJumpUp=false;
		
		isAttackTime=false;
		
		timeProtected=1;
	}
	SpriterRectangle rectForCollision;
	boolean oneBlade;
	boolean doubleBlade;
	boolean tripleBlade;
	
	@Override
	public void update(float deltaTime) {
		updateInput();

		//bỏ qua next nếu điều kiện chưa đạt
		if(nextState!=StatePlayer.NON){
			if(currState!=nextState){
				currState=nextState;
				nextState=StatePlayer.NON;
				
				switch (currState) {
				case RUN: case LOADING:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
					break;

				case STAND:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_DUNG, 1, 0);
					break;

				case SCROLL:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_LON, 1, 0);
					player.setFrameSpeed(40);// tốc độ khung hình
					gScreen.playSound(GameScreen.SoundEffect.JUMP);
					break;

				case JUMP:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_NHAY, 1, 0);
					player.setFrame(0);
					gScreen.playSound(GameScreen.SoundEffect.JUMP);
					firstTime=true;
					isJumpUp=false;
					break;

				case NON:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
					break;

				case BLADE:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM, 1, 0);
					player.setFrame(0);
					player.setFrameSpeed(100);// tốc độ khung hình
					isAttackTime=true;
					gScreen.playSound(GameScreen.SoundEffect.SWORD);
					break;
					
				case FALL:
					((SpriterPlayer) player).setAnimatioIndex(ANIM_NHAY, 0, 0);
					break;
					
				case DIE:
					if(typeInjured==TypeInjured.BULLET){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHETBAN, 1, 0);
						player.setFrameSpeed(15);// tốc độ khung hình
					}else if(typeInjured==TypeInjured.STABBED){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHETXIEN, 1, 0);
						player.setFrameSpeed(25);// tốc độ khung hình
					}else if(typeInjured==TypeInjured.FALLDOWN){
						((SpriterPlayer) player).setAnimatioIndex(ANIM_CHETROI, 1, 0);
						player.setFrameSpeed(20);// tốc độ khung hình
					}

					player.setFrame(0);
					break;

				default:
					break;
				}
			}//end if
		}

		//update theo trạng thái
		switch (currState) {
		case RUN: case LOADING:
			player.setFrameSpeed(35);
			break;

		case STAND:
			player.setFrameSpeed(20);
			break;
			
		case SCROLL:
			// Spriter frame numbers in this animation run near 0..1000. Once the next step would
			// pass 900, the roll is ended before the animation wraps.
			if(player.getFrame()+player.getFrameSpeed()>900){
				nextState=StatePlayer.RUN;
			}
			break;
			
		case JUMP:
			//thiet lap van toc khi nhay
			if(firstTime==true){
				firstTime=false;
				isJumpUp=true;
				// The jump impulse is applied one update after JUMP starts, because firstTime is
				// set when the state is entered. Gravity then takes 80 off each update, so about
				// 18 updates reach the peak.
				velocity.y=1400;
				isGround=false;
			}
			
			//update ve chay
			if(isGround==true && isJumpUp==true){
				nextState=StatePlayer.RUN;
			}
			
			player.setFrameSpeed(40);
			//giữ ở frame 490, không cho anim quay lại frame đầu
			if(player.getFrame()+player.getFrameSpeed()>490){
				player.setFrameSpeed(0);
				player.setFrame(490);
			}
			
			break;

		case NON:
			break;
		

		case BLADE:
			//chen 3 dao (dang +1 blade)
			if(player.getFrame()+player.getFrameSpeed()>650 && doubleBlade==true && oneBlade==false){
				//chen 3
				if(tripleBlade==true){
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM3, 1, 0);
					player.setFrameSpeed(30);// tốc độ khung hình
				}else{
					player.setFrameSpeed(25);
					isAttackTime=false;
				}
				
				oneBlade=false;
				doubleBlade=false;

			//chen 2 (đang chen 1 blade)	
			}else if(player.getFrame()+player.getFrameSpeed()>=765 && oneBlade==true){
				//chen 2 blade
				if(doubleBlade==true){
					((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM2, 0, 0);
					player.setFrameSpeed(30);// tốc độ khung hình
				}else{
					//chen 1
					player.setFrameSpeed(100);// tốc độ khung hình
					isAttackTime=false;
				}
				
				oneBlade=false;
			}
			
			// Any slash ends at frame 980 and goes back to RUN before the animation can loop.
			if(player.getFrame()+player.getFrameSpeed()>=980){
				nextState=StatePlayer.RUN;
				isAttackTime=false;
			}	
			break;
			
		case FALL:
			//update về chay
			if(isGround==true){
				nextState=StatePlayer.RUN;
			}
			// While falling, the pose stays on frame 0 of the jump animation.
			player.setFrameSpeed(0);
			player.setFrame(0);
			break;
			
		case DIE:
			// The death pose freezes at 975. endDie then tells the screen that it may reload.
			if(player.getFrame()+player.getFrameSpeed()>970){
				player.setFrameSpeed(0);
				player.setFrame(975);
				
				endDie=true;//kết thúc chết kết thúc được phép load
			}
			break;
			
		}//end swicth
		
		//giảm bất tử
		timeProtected-=deltaTime;
		if(timeProtected<=0){
			timeProtected=0;
		}
		
		//set velocity.x theo trạng thái
		if(currState==StatePlayer.DIE || currState==StatePlayer.STAND){
			velocity.x=0;
		}else{
				// Horizontal speed is already in pixels per frame. At 60 fps that is 300/60 = 5
				// pixels, so position.x adds it without a second deltaTime.
				velocity.x=300*deltaTime;
		}
		
		//chuyen dong neu khong load
		if(currState!=StatePlayer.LOADING){
			position.x+=velocity.x;
			velocity.y-=gravity;
			position.y+=velocity.y*deltaTime;
			isGround=checkInGround(deltaTime);
		}
		
		//chạy từ vực cao xuống fall
		if(velocity.y<0 && isGround==false && currState==StatePlayer.RUN){
			nextState=StatePlayer.FALL;
		}

		//update vi tri
		player.update(position.x, position.y);
		
		//cap nhap bounds
		player.calcBoundingBox(null);
		// The collision bounds are copied from Spriter's box for the current frame, so bounds
		// changes shape as the animation plays.
		rectForCollision=player.getBoundingBox();	
		bounds.x=rectForCollision.left;
		bounds.y=rectForCollision.bottom;
		bounds.width=rectForCollision.width;
		bounds.height=rectForCollision.height;
		
		boundAffect.x=position.x-20;
		boundAffect.y=position.y;
		boundAffect.width=bounds.width-40;
		// The affect area is 40 pixels narrower than the bounds, starts 20 pixels left of the
		// position, and is at most 89 pixels tall.
		boundAffect.height=bounds.height<89? bounds.height:89;
	}
	
	private boolean checkInGround(float deltaTime)
	{
		//kiem tra dat
		rectGrounds.x=position.x;
		rectGrounds.y=position.y;
		rectGrounds.width=20;
		rectGrounds.height=Math.abs(velocity.y);
		return gScreen.map.checkFloor(this, deltaTime);

	}
	
	/**
	 * Each button flag is cleared once it is read, and only one button is handled per frame.
	 * Presses that don't match the current state are dropped.
	 */
	private void updateInput(){
		//nhay
		if(gScreen.isSwipeUp==true){
			gScreen.isSwipeUp=false;
			
			if(isGround==true && currState==StatePlayer.RUN){
				isJumpUp=false;
				nextState=StatePlayer.JUMP;
			}

		// ce lon
		}else if(gScreen.isSwipeDown==true){
			gScreen.isSwipeDown=false;
			if(currState==StatePlayer.RUN){
				nextState=StatePlayer.SCROLL;
			}
			
		// ban dao
		}else if(gScreen.isSwipeRight==true){
			gScreen.isSwipeRight=false;
			if(currState==StatePlayer.RUN){
				nextState=StatePlayer.BLADE;
				oneBlade=true;
				doubleBlade=false;
				tripleBlade=false;
				
			}else if(doubleBlade==true){
				tripleBlade=true;
			}
		// chen dao
		}else if(gScreen.isSwipeLeft==true){
			gScreen.isSwipeLeft=false;
			if(currState==StatePlayer.BLADE && oneBlade==true){
				doubleBlade=true;
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		drawer.draw(player);
	}

	public void reset(){
		position.x=startPosition.x;
		position.y=startPosition.y;
		
		currState=StatePlayer.RUN;
		//nhân vật chay Anm chay
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
		// Speed goes to 0 before setFrame(0), then the running speed is set again.
		player.setFrameSpeed(0);// tốc độ khung hình
		player.setFrame(0);//reset mới set speed 
		player.setFrameSpeed(20);// tốc độ khung hình
		
		nextState=StatePlayer.NON;
		isGround=false;
		isJumpUp=false;
		
		isAttackTime=false;

		timeProtected=1;
	}
	
	public void reset(Vector2 position){
		this.position.x=position.x;
		this.position.y=position.y;
		
		// This writes through the shared startPosition reference, so the vector first passed to
		// the constructor changes as well.
		this.startPosition.x=position.x;
		this.startPosition.y=position.y;
		
		currState=StatePlayer.RUN;
		//nhân vật chay Anm chay
		((SpriterPlayer) player).setAnimatioIndex(ANIM_CHAY, 1, 0);
		player.setFrameSpeed(0);// tốc độ khung hình
		player.setFrame(0);//reset mới set speed 
		player.setFrameSpeed(20);// tốc độ khung hình
		
		nextState=StatePlayer.NON;
		isGround=false;
		isJumpUp=false;
		
		isAttackTime=false;

		timeProtected=1;
	}
	
	TypeInjured typeInjured;
	public void injured(TypeInjured type, int dame){
		typeInjured=type;
		
		//neu het bat tu se chet
		if(timeProtected<=0){
			nextState=StatePlayer.DIE;
			endDie=false;
		}
	}
	
	public boolean endDie;
	
	@Override
	public void dispose() {
		loaderAtlas=null;
	}

	@Override
	public void destroy() {
		if(loaderAtlas!=null){
			loaderAtlas.dispose();
			loaderAtlas=null;
		}
		if(drawer!=null){
			drawer=null;
		}
		if(player!=null){
			player.dispose();
			player=null;
		}
		if(spriter!=null){
			spriter.dispose();
			spriter=null;
		}
		
		if(rectForCollision!=null){
			rectForCollision=null;
		}
		
		if(boundAffect!=null){
			boundAffect=null;
		}
	}
}
