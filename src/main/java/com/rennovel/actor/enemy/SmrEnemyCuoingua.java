/*
 * A mounted enemy drawn as two Spriter players, a horse and a rider, that share one position while
 * alive. It moves left at a fixed rate and plays its blade animation once when the target comes
 * within 180 units. A call to dispose queues DIE. The rider then separates: it follows its own
 * positionPlayer through a frame-driven slide, rise, hold and fall onto a floor, while the horse
 * keeps running left at double speed. The enemy leaves play once the horse is 300 units left of
 * the camera. State changes go through nextState and updateNextState. The loaders, drawers and
 * Spriter data for both figures are static, built once by init and released by destroy.
 */
package com.rennovel.actor.enemy;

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
import com.brashmonkey.spriter.player.SpriterAbstractPlayer;
import com.brashmonkey.spriter.player.SpriterPlayer;
import com.brashmonkey.spriter.xml.FileHandleSCMLReader;

public class SmrEnemyCuoingua extends Enemy {
    public final static int ANIM_CHAY = 0;
    public final static int ANIM_CUOINGUA = 1;
    public final static int ANIM_CHET = 4;
    public final static int ANIM_CHEM = 7;

    /**
     * Where the rider is drawn. It copies the horse position while alive and moves on its own
     * during DIE.
     */
    Vector2 positionPlayer;
    private SpriterAbstractPlayer player;
    private SpriterAbstractPlayer horse; // ngua
    public static SpriterLoaderBB loader;
    public static SpriterLoaderBB loaderHorse;
    public static SpriteDrawer drawerHorse;
    public static SpriteDrawer drawer;
    public static Spriter spriter;
    public static Spriter spriterHorse;
    public static boolean isInit = false;
    int health;
    float speedX;
    float gravity = 1f;
    public StateSMRCuoingua nextState;
    boolean isGround, isJumpUp;
    public StateSMRCuoingua currState;

    /**
     * maxRange, minRange, canShootAgain, runUp, turnShoot, timeProtected, isProtected, timeShooted
     * and numberShooted are only assigned in this class.
     */
    float maxRange, minRange;

    /**
     * Latches after the first blade attack; only the reset methods clear it, so the rider attacks
     * once per life.
     */
    boolean isShooted;
    float numberShooted, timeShooted;
    boolean canShootAgain;
    boolean runUp;
    public boolean turnShoot;
    int timeProtected;
    boolean isProtected;

    /**
     * Set once the death animation is frozen at its final frame; draw then stops drawing the
     * rider.
     */
    boolean endUpdateDie;
    /**
     * Set once the falling rider touches a floor; after that the death animation may continue past
     * frame 225.
     */
    boolean fallInLand;

    float timeStand;

    public enum StateSMRCuoingua {
        RUN, DIE, BLADE, NON,
    }

    public SmrEnemyCuoingua(GameScreen game, Vector2 position, GameObject target) {
        super(game, target);
        this.position.x = position.x;
        this.position.y = position.y;
        // A separate copy, so the rider can move during DIE without dragging the horse.
        positionPlayer = new Vector2(position.x, position.y);
        // init must come first, because both players are built from the static Spriter data it
        // creates.
        init();
        player = new SpriterPlayer(spriter.getSpriterData(), 0, loader);
        horse = new SpriterPlayer(spriterHorse.getSpriterData(), 0, loaderHorse);
        scale.x = .5f;
        scale.y = .5f;
        drawer.drawBones = false;
        player.setScale(.3f);
        horse.setScale(scale.x);
        player.setAngle(rotation);
        horse.setAngle(rotation);
        player.setPivot(origin.x, origin.y);
        nextState = StateSMRCuoingua.NON;
        isGround = true;
        isJumpUp = false;
        speedX = -20;
        currState = StateSMRCuoingua.RUN;
        ((SpriterPlayer) player).setAnimatioIndex(ANIM_CUOINGUA, 0, 0);
        ((SpriterPlayer) horse).setAnimatioIndex(0, 0, 0);
        player.setFrameSpeed(30);
        player.setFrame(0);
        horse.setFrameSpeed(30);
        horse.setFrame(0);
        // The horse art is mirrored to face the direction of travel, which is leftward.
        horse.flipX();
        rangActive = 600f;
        maxRange = 400;
        minRange = 60;
        isShooted = false;
        canShootAgain = false;
        runUp = false;
        timeProtected = 0;
        isProtected = false;
        endUpdateDie = false;
        fallInLand = false;
        inGame = false;
    }

    private void init() {
        if (!isInit) {
            isInit = true;
            loader = new SpriterLoaderBB(Assets.instance.atlasSmrEnemyCuoingua);
            loaderHorse = new SpriterLoaderBB(Assets.instance.atlasNgua);
            drawer = new SpriteDrawer(loader, gScreen.batch);
            drawerHorse = new SpriteDrawer(loaderHorse, gScreen.batch);
            spriter = FileHandleSCMLReader.getSpriter(
                    Gdx.files.internal("data/gfx/enemy/smrCuoingua/smrCuoingua2.scml"), loader);
            spriterHorse = FileHandleSCMLReader.getSpriter(
                    Gdx.files.internal("data/gfx/enemy/Ngua/ngua.scml"), loaderHorse);
        }
    }

    @Override
    public void dispose() {
        nextState = StateSMRCuoingua.DIE;
        canAttack = false;
        gScreen.playSound(GameScreen.SoundEffect.DIE);
    }

    @Override
    public void update(float deltaTime) {
        if (!inGame)
            return;
        // Compared against squared radii (rangActive², 180²), so activation needs the target
        // within 600 units.
        float distanceTarget = getDistanceTarget();
        if (!isActive) {
            // Once activated, the enemy stays active until a reset clears isActive; there is no
            // deactivation by distance here.
            if (distanceTarget < (rangActive * rangActive)) {
                isActive = true;
            } else {
                return;
            }
        }
        updateNextState();
        // At 60 updates per second this is about 0.83 units per update leftward, or about 1.67
        // during DIE. speedX is not used.
        velocity.x = -50 * deltaTime;
        if (currState == StateSMRCuoingua.DIE)
            velocity.x = -100 * deltaTime;
        position.x += velocity.x;
        velocity.y -= gravity;
        position.y += velocity.y;

        // While dying, positionPlayer is no longer synced, so the rider detaches from the horse.
        if (currState != StateSMRCuoingua.DIE) {
            positionPlayer.x = position.x;
            positionPlayer.y = position.y;
        }

        switch (currState) {
            case RUN:
                if (distanceTarget < (180 * 180) && !isShooted) {
                    nextState = StateSMRCuoingua.BLADE;
                    isShooted = true;
                }
                break;
            case DIE:
                // Leaving play depends on the horse, not the rider, falling 300 units behind the
                // camera's x.
                if (position.x < gScreen.myCamera.camera.position.x - 300)
                    inGame = false;
                // The speed is reset to 20 on every update, so the branches below decide whether
                // the frame advances or is pinned.
                player.setFrameSpeed(20);
                // At the end, the frame is pinned at 802 and endUpdateDie ends all further rider
                // motion and hides it.
                if (player.getFrame() + player.getFrameSpeed() > 800) {
                    player.setFrameSpeed(0);
                    player.setFrame(802);
                    endUpdateDie = true;
                }

                // Frame ranges drive the rider. Below 105 it slides right at 400 units per second.
                // Below 171 velocity.y is set to 3, which nets +2 after the gravity below, so it
                // rises. From 225 until it lands, the frame is pinned at 225 so it falls.
                // Otherwise, below 490, velocity.y is set to 1, which nets 0, so it hovers. Past
                // that, the speed is raised to 30.
                if (player.getFrame() + player.getFrameSpeed() < 105 && !endUpdateDie) {
                    positionPlayer.x += 400 * deltaTime;
                } else if (player.getFrame() + player.getFrameSpeed() < 171 && !endUpdateDie) {
                    velocity.y = 3;
                } else if (player.getFrame() + player.getFrameSpeed() >= 225 && !endUpdateDie && !fallInLand) {
                    player.setFrameSpeed(0);
                    player.setFrame(225);
                } else if (player.getFrame() + player.getFrameSpeed() < 490 && !endUpdateDie) {
                    velocity.y = 1;
                } else
                    player.setFrameSpeed(30);

                // velocity.y is shared with the horse's own fall earlier in this update, so the
                // rider's values carry into the horse step on the next update.
                velocity.y -= gravity;
                positionPlayer.y += velocity.y;

                if (checkInGroundPlayer())
                    fallInLand = true;
                break;
            case BLADE:
                player.setFrameSpeed(40);
                if (player.getFrame() + player.getFrameSpeed() > 980)
                    nextState = StateSMRCuoingua.RUN;
                break;
        }
        isGround = checkInGround();
        horse.update(position.x, position.y);
        if (currState == StateSMRCuoingua.DIE)
            player.update(positionPlayer.x, positionPlayer.y);
        else
            player.update(positionPlayer.x, positionPlayer.y + 55 * scale.x);

        updateBounds();
        checkOutGame();
    }

    /**
     * DIE has no case here, so the hit box keeps its last RUN or BLADE size and position.
     */
    private void updateBounds() {
        switch (currState) {
            case RUN:
                bounds.width = 50;
                bounds.height = 75;
                bounds.x = position.x - bounds.width / 2;
                bounds.y = position.y + 30;
                break;
            case BLADE:
                // The blade pose widens the hit box to 120, centred on the horse, so the swing's
                // reach counts as body area.
                bounds.width = 120;
                bounds.height = 85;
                bounds.x = position.x - bounds.width / 2;
                bounds.y = position.y + 30;
                break;
        }
    }

    private void updateNextState() {
        if (nextState == StateSMRCuoingua.NON)
            return;
        if (currState == nextState)
            return;

        currState = nextState;
        nextState = StateSMRCuoingua.NON;

        switch (currState) {
            case RUN:
                ((SpriterPlayer) player).setAnimatioIndex(ANIM_CUOINGUA, 1, 0);
                player.setFrameSpeed(0);
                player.setFrame(0);
                player.setFrameSpeed(30);
                break;
            case DIE:
                ((SpriterPlayer) player).setAnimatioIndex(ANIM_CHET, 1, 0);
                player.setFrameSpeed(0);
                player.setFrame(0);
                // The rider starts its fall from the raised height where it was drawn, so it does
                // not jump down by 27.5 units.
                positionPlayer.y = position.y + 55 * scale.x;
                player.setFrameSpeed(30);
                break;
            case BLADE:
                ((SpriterPlayer) player).setAnimatioIndex(ANIM_CHEM, 1, 0);
                player.setFrameSpeed(0);
                player.setFrame(0);
                player.setFrameSpeed(40);
                break;
        }
    }

    private boolean checkInGround() {
        rectGrounds.x = position.x;
        rectGrounds.y = position.y;
        rectGrounds.width = 10;
        rectGrounds.height = Math.abs(velocity.y);
        return gScreen.map.checkFloor(this);
    }

    /**
     * The probe rectangle follows the horse's position, but landing is judged by the rider's
     * height. The rider lands if, before this step, it was at or above a floor's top. For example,
     * with floor top 100, velocity.y −5 and positionPlayer.y 97: 97 + 5 + 1 = 103 ≥ 100, so it
     * snaps to 100 and stops.
     */
    private boolean checkInGroundPlayer() {
        rectGrounds.x = position.x;
        rectGrounds.y = position.y;
        rectGrounds.width = 10;
        rectGrounds.height = Math.abs(velocity.y);

        for (int i = 0; i < gScreen.map.floors.size; i++) {
            Rectangle rectFloor = gScreen.map.floors.get(i);
            if (rectFloor.overlaps(rectGrounds)) {
                if (positionPlayer.y
                        - velocity.y + 1 >= rectFloor.y + rectFloor.height) {
                    positionPlayer.y = rectFloor.y + rectFloor.height;
                    velocity.y = 0;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (!isActive || !inGame)
            return;
        // The horse is always drawn; the rider is skipped once its death animation has finished.
        drawerHorse.draw(horse);
        if (!endUpdateDie)
            drawer.draw(player);
    }

    @Override
    public void reset() {
        inGame = true;
        nextState = StateSMRCuoingua.NON;
        isGround = true;
        isJumpUp = false;
        currState = StateSMRCuoingua.RUN;
        ((SpriterPlayer) player).setAnimatioIndex(ANIM_CUOINGUA, 0, 0);
        player.setFrameSpeed(30);
        player.setFrame(0);
        horse.setFrameSpeed(30);
        horse.setFrame(0);

        isShooted = false;

        velocity.x = 0;
        velocity.y = 0;
        canShootAgain = false;
        runUp = false;

        canAttack = true;

        timeStand = 0;
        timeShooted = 0;
        numberShooted = 0;
        turnShoot = false;

        // Cleared so the enemy waits for the target to come within range again before it moves.
        isActive = false;
        timeProtected = 0;
        isProtected = false;
        endUpdateDie = false;

        fallInLand = false;
    }

    /**
     * The same as reset(), but it first moves both the horse and the rider to the given spot.
     */
    public void reset(Vector2 position) {
        inGame = true;

        this.position.x = position.x;
        this.position.y = position.y;
        positionPlayer.x = position.x;
        positionPlayer.y = position.y;

        nextState = StateSMRCuoingua.NON;
        isGround = true;
        isJumpUp = false;
        currState = StateSMRCuoingua.RUN;
        ((SpriterPlayer) player).setAnimatioIndex(ANIM_CUOINGUA, 0, 0);
        player.setFrameSpeed(30);
        player.setFrame(0);
        horse.setFrameSpeed(30);
        horse.setFrame(0);

        isShooted = false;

        velocity.x = 0;
        velocity.y = 0;
        canShootAgain = false;
        runUp = false;

        canAttack = true;

        timeStand = 0;
        timeShooted = 0;
        numberShooted = 0;
        turnShoot = false;

        isActive = false;
        timeProtected = 0;
        isProtected = false;
        endUpdateDie = false;

        fallInLand = false;
    }

    @Override
    public void destroy() {
        // All of these are static, so destroying one instance releases the art for every instance.
        // Clearing isInit lets the next constructor rebuild it.
        isInit = false;
        if (loaderHorse != null) {
            loaderHorse.dispose();
            loaderHorse = null;
        }
        if (loader != null) {
            loader.dispose();
            loader = null;
        }
        if (drawer != null) {

            drawer = null;
        }
        if (player != null) {
            player.dispose();
            player = null;
        }
        if (spriter != null) {
            spriter.dispose();
            spriter = null;
        }
        if (drawerHorse != null) {

            drawerHorse = null;
        }
        if (horse != null) {
            horse.dispose();
            horse = null;
        }
        if (spriterHorse != null) {
            spriterHorse.dispose();
            spriterHorse = null;
        }
    }

}
