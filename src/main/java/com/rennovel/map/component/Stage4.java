/*
 * Runs a side-scrolling Tiled-map level for samuraiGiap. The constructor loads the map and five
 * background regions, and loadPlayerPosition and createMapObject read the spawn point, floors and
 * the smrEnemy layer. Each update moves the player, the enemy controllers and bullets, then the
 * camera and parallax layers, and finally resolves hits. Controllers are updated and drawn from
 * enemyController, but hits are tested only against the inherited enemys and bulletEnemys lists.
 * Near the right end an end phase walks the player out and raises worldColor. After destroy,
 * enemyController is null, so update, draw and resetPosition must not be called.
 */
package com.rennovel.map.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.rennovel.actor.allie.SamuraiGiap;
import com.rennovel.actor.bullet.BulletLTP;
import com.rennovel.actor.enemy.Enemy;
import com.rennovel.actor.enemy.SmrCungController;
import com.rennovel.actor.enemy.SmrEnemyBancung;
import com.rennovel.actor.enemy.SmrEnemyCuoingua;
import com.rennovel.actor.enemy.SmrEnemyThuong;
import com.rennovel.actor.enemy.SmrNguaController;
import com.rennovel.actor.enemy.SmrThuongController;
import com.rennovel.actor.enemy.TrapFall;
import com.rennovel.actor.enemy.TrapStand;
import com.rennovel.assets.Assets;
import com.rennovel.map.Map;
import com.rennovel.screen.component.GameScreen;

public class Stage4 extends Map {
    /**
     * Public, so code outside this class can reach the controllers; destroy clears it and sets it
     * to null.
     */
    public Array<Enemy> enemyController = new Array<Enemy>();
    TiledMap stage4;
    TiledMapRenderer stage4Renderer;

    TextureRegion layer1;
    TextureRegion layer2;
    TextureRegion layer3;
    TextureRegion layer4;
    TextureRegion lopnha;

    /**
     * World-space draw origins of the five background regions. Every x starts at camera x minus
     * 240 and is then moved by updateCamera and resetPosition.
     */
    Vector2 positionLayer1;
    Vector2 positionLayer2;
    Vector2 positionLayer3;
    Vector2 positionLayer4;
    Vector2 positionLopnha;

    public Stage4(GameScreen gScreen) {
        super(gScreen);
        // The map must already be loaded in the game's asset manager, or AssetManager.get throws.
        stage4 = gScreen.game.assetManager.get("data/gfx/map/stage4.tmx", TiledMap.class);
        stage4Renderer = new OrthogonalTiledMapRenderer(stage4);

        layer1 = Assets.instance.stage4Asset.background4;
        layer2 = Assets.instance.stage4Asset.farbg4;
        layer3 = Assets.instance.stage4Asset.nui4;
        layer4 = Assets.instance.stage4Asset.lopnui;
        lopnha = Assets.instance.stage4Asset.lopnha;

        positionLayer1 = new Vector2(gScreen.myCamera.camera.position.x - 240, 0);
        // The far layer hangs from the top at 830 minus its region height, so a 300-pixel-tall
        // region is drawn at y 530. The other three share y 470.
        positionLayer2 = new Vector2(gScreen.myCamera.camera.position.x - 240, (800 - layer2.getRegionHeight() + 30));
        positionLayer3 = new Vector2(gScreen.myCamera.camera.position.x - 240, 470);
        positionLayer4 = new Vector2(gScreen.myCamera.camera.position.x - 240, 470);
        positionLopnha = new Vector2(gScreen.myCamera.camera.position.x - 240, 470);

        // Level length in world units; the end phase starts at x 18660, 480 short of it.
        mapWidth = 19140;
    }

    @Override
    public void update(float deltaTime) {
        // Nothing in this class resets endMap, so once x 18660 is crossed the level always ends.
        if (samuraiGiap.position.x >= mapWidth - 480) {
            endMap = true;
        }

        // While ending, enemies, camera and collisions freeze. The player updates until x reaches
        // mapWidth; after that worldColor grows 0.01 per call, so from 0 it reaches the 1.0 clamp
        // in 100 calls and sets endEffectEndMap.
        if (endMap) {
            if (samuraiGiap.position.x < mapWidth) {
                samuraiGiap.update(deltaTime);
            } else {
                worldColor += 0.01f;
                if (worldColor >= 1.0f) {
                    worldColor = 1.0f;
                    endEffectEndMap = true;
                }
            }
        } else {
            samuraiGiap.update(deltaTime);
            // Falling below y -100 or completing the death animation calls lose. Otherwise enemies
            // move, then the camera, then collisions run, so hits use this frame's positions.
            if (samuraiGiap.position.y < -100) lose();
            else {
                if (samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.DIE && samuraiGiap.endDie) {
                    lose();
                } else {
                    updateEnemy(deltaTime);
                    updateCamera(deltaTime);
                    checkForCollision();
                }
            }

        }

    }

    private void checkForCollision() {

        // At most one bullet hurts the player per frame because the loop breaks after the first
        // hit. Bullets are ignored while the player is in the SCROLL state.
        for (int i = 0; i < bulletEnemys.size; i++) {
            if (bulletEnemys.get(i).isActive && bulletEnemys.get(i).bounds.overlaps(samuraiGiap.boundAffect) && samuraiGiap.currState != SamuraiGiap.StatePlayerGiap.SCROLL) {
                bulletEnemys.get(i).dispose();
                samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.BULLET, 1);
                break;
            }
        }
        // An enemy counts only if active, in game, able to attack and overlapping bounds. A blade
        // swing in its attack window disposes every such enemy. Without one, the first enemy also
        // overlapping boundAffect injures for 1 and returns, giving at most one contact injury per
        // frame.
        for (int i = 0; i < enemys.size; i++) {
            if (enemys.get(i).isActive && enemys.get(i).inGame
                    && enemys.get(i).canAttack && enemys.get(i).bounds.overlaps(samuraiGiap.bounds)) {
                if (samuraiGiap.currState == SamuraiGiap.StatePlayerGiap.BLADE && samuraiGiap.isAttackTime)
                    enemys.get(i).dispose();
                else if (enemys.get(i).bounds.overlaps(samuraiGiap.boundAffect)) {
                    // A TrapFall above the player's y gives FALLDOWN, and anything else gives
                    // STABBED. A TrapStand is then blocked and snapped to the player's x.
                    if (enemys.get(i) instanceof TrapFall && enemys.get(i).position.y > samuraiGiap.position.y)
                        samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.FALLDOWN, 1);
                    else samuraiGiap.injured(SamuraiGiap.TypeInjuredGiap.STABBED, 1);
                    if (enemys.get(i) instanceof TrapStand) {
                        ((TrapStand) enemys.get(i)).trapBlock = true;
                        enemys.get(i).position.x = samuraiGiap.position.x;
                    }
                    return;
                }
            }
        }
    }

    private void updateEnemy(float deltaTime) {
        for (int i = 0; i < enemyController.size; i++) {
            enemyController.get(i).update(deltaTime);
        }
        for (int i = 0; i < bulletEnemys.size; i++) {
            bulletEnemys.get(i).update(deltaTime);
        }
    }

    private void updateCamera(float deltaTime) {
        // The camera sits 160 ahead of the player, which leaves the player 80 units right of the
        // left edge at camera x minus 240.
        gScreen.myCamera.camera.position.x = samuraiGiap.position.x + 160;
        // Layers scroll only while horizontal velocity is nonzero. layer1 and layer4 stay pinned
        // to the left edge, while layer2, layer3 and lopnha drift at fixed 220, 260 and 240 units
        // per second, whatever the player's speed.
        if (samuraiGiap.velocity.x != 0) {

            positionLayer2.x += 220 * deltaTime;
            positionLayer3.x += 260 * deltaTime;
            positionLopnha.x += 240 * deltaTime;

            positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
            positionLayer4.x = gScreen.myCamera.camera.position.x - 240;

            // layer2 is drawn twice, 480 apart, so when its right end reaches the left edge it
            // jumps 480 and the pair still covers the view. For example, camera x 1000 gives an
            // edge of 760, so x 280 becomes 760.
            if (positionLayer2.x + 480 <= gScreen.myCamera.camera.position.x - 240) {
                positionLayer2.x += 480;
            }
            // layer3 and lopnha are drawn once each; a 960 jump puts their left end 480 past the
            // left edge, re-entering from the right. Each layer jumps at most once per frame.
            if (positionLayer3.x + 480 <= gScreen.myCamera.camera.position.x - 240) {
                positionLayer3.x += 960;
            }
            if (positionLopnha.x + 480 <= gScreen.myCamera.camera.position.x - 240) {
                positionLopnha.x += 960;
            }

        }
        gScreen.myCamera.update(deltaTime);

    }

    @Override
    public void draw(SpriteBatch batch) {
        // Draw order sets overlap: layer1, layer3, lopnha, both copies of layer2, then layer4 on
        // top. The batch closes before the tile renderer, which uses its own batch.
        batch.begin();
        batch.draw(layer1, positionLayer1.x, positionLayer1.y);
        batch.draw(layer3, positionLayer3.x, positionLayer3.y);
        batch.draw(lopnha, positionLopnha.x, positionLopnha.y);
        batch.draw(layer2, positionLayer2.x, positionLayer2.y);
        batch.draw(layer2, positionLayer2.x + 480, positionLayer2.y);
        batch.draw(layer4, positionLayer4.x, positionLayer4.y);
        batch.end();
        stage4Renderer.setView(gScreen.myCamera.camera);
        stage4Renderer.render();
        batch.begin();
        samuraiGiap.draw(batch);
        // Enemies and bullets are hidden in the end phase, and drawEndMap runs after the batch
        // ends.
        if (!endMap) {
            drawEnemy(batch);
        }
        batch.end();
        if (endMap) {
            drawEndMap(batch, gScreen.myCamera.camera);

        }
    }

    private void drawEnemy(SpriteBatch batch) {
        for (int i = 0; i < enemyController.size; i++) {
            enemyController.get(i).draw(batch);
        }
        for (int i = 0; i < bulletEnemys.size; i++) {
            bulletEnemys.get(i).draw(batch);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

    }

    @Override
    public Vector2 loadPlayerPosition() {
        Vector2 position = new Vector2();
        // Returns the bottom-left corner of the last rectangle in the samurai layer, or (0, 0) if
        // it is empty. A missing layer or a non-rectangle object throws.
        MapObjects obj = stage4.getLayers().get("samurai").getObjects();
        for (int i = 0; i < obj.getCount(); i++) {
            Rectangle rectangle = ((RectangleMapObject) obj.get(i)).getRectangle();
            position.x = rectangle.x;
            position.y = rectangle.y;
        }
        return position;
    }

    @Override
    public void createMapObject() {
        // Floors load before enemies, and enemyController receives controllers in the smrEnemy
        // layer's object order.
        loadFloor();
        loadSamuraiEnemy();
    }

    private void loadSamuraiEnemy() {
        MapObjects object = stage4.getLayers().get("smrEnemy").getObjects();
        Vector2 positionR = new Vector2();
        // One positionR instance is reused. Its values are overwritten with each rectangle's
        // bottom-left corner just before that object's controller is constructed.
        for (int i = 0; i < object.getCount(); i++) {
            Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
            positionR.x = rectangle.x;
            positionR.y = rectangle.y;
            // The name picks the controller. "shoot" builds an SmrCungController and "run" an
            // SmrNguaController, while "stand", "standScroll" and "standBack" build an
            // SmrThuongController of type STAND_SMR, SCROLL_BLADE or BACK_BLADE. Other names add
            // nothing.
            if (object.get(i).getName().equals("shoot")) {
                SmrCungController controllerCung = new SmrCungController(gScreen, samuraiGiap, positionR, this);
                enemyController.add(controllerCung);
            } else if (object.get(i).getName().equals("stand")) {
                SmrThuongController controllerThuong0 = new SmrThuongController(gScreen, samuraiGiap, SmrEnemyThuong.TypeEnemySMR.STAND_SMR, positionR, this);
                enemyController.add(controllerThuong0);
            } else if (object.get(i).getName().equals("run")) {
                SmrNguaController controllerNgua = new SmrNguaController(gScreen, samuraiGiap, positionR, this);
                enemyController.add(controllerNgua);
            } else if (object.get(i).getName().equals("standScroll")) {
                SmrThuongController controllerThuong1 = new SmrThuongController(gScreen, samuraiGiap, SmrEnemyThuong.TypeEnemySMR.SCROLL_BLADE, positionR, this);
                enemyController.add(controllerThuong1);
            } else if (object.get(i).getName().equals("standBack")) {
                SmrThuongController controllerThuong2 = new SmrThuongController(gScreen, samuraiGiap, SmrEnemyThuong.TypeEnemySMR.BACK_BLADE, positionR, this);
                enemyController.add(controllerThuong2);
            }
        }
        // Zeroed so the pooled instances below are all built with position (0, 0).
        positionR.x = 0;
        positionR.y = 0;
        // The inherited lists get eleven enemies (two SmrEnemyBancung, four STAND_SMR
        // SmrEnemyThuong, three SmrEnemyCuoingua) and two arrow bullets with a null third
        // argument. These are what checkForCollision tests.
        for (int i = 0; i < 2; i++) {
            SmrEnemyBancung smrEnemyCung = new SmrEnemyBancung(gScreen, positionR, samuraiGiap);
            enemys.add(smrEnemyCung);
        }
        for (int i = 0; i < 4; i++) {
            SmrEnemyThuong smrEnemy = new SmrEnemyThuong(gScreen, positionR, samuraiGiap, SmrEnemyThuong.TypeEnemySMR.STAND_SMR);
            enemys.add(smrEnemy);
        }
        for (int i = 0; i < 3; i++) {
            SmrEnemyCuoingua smrEnemyNgua = new SmrEnemyCuoingua(gScreen, positionR, samuraiGiap);
            enemys.add(smrEnemyNgua);
        }
        for (int i = 0; i < 2; i++) {
            BulletLTP bullet = new BulletLTP(gScreen, positionR, null, BulletLTP.TypeBullet.ARROW);
            bulletEnemys.add(bullet);
        }
    }

    public void loadFloor() {
        MapObjects object = stage4.getLayers().get("floor").getObjects();
        for (int i = 0; i < object.getCount(); i++) {
            Rectangle rectangle = ((RectangleMapObject) object.get(i)).getRectangle();
            // Each floor rectangle goes into the inherited floors list unchanged.
            floors.add(rectangle);
        }

    }

    @Override
    public void resetPosition() {
        samuraiGiap.reset();
        for (int i = 0; i < bulletEnemys.size; i++) {
            bulletEnemys.get(i).dispose();
        }
        for (int i = 0; i < enemyController.size; i++) {
            enemyController.get(i).reset();
        }

        // Camera x 240 puts the left edge at 0, and all five layers return to x 0. update(0)
        // refreshes the camera without advancing time. Bullets are disposed and every controller
        // is reset first.
        gScreen.myCamera.camera.position.x = 240;
        positionLayer1.x = gScreen.myCamera.camera.position.x - 240;
        positionLayer2.x = gScreen.myCamera.camera.position.x - 240;
        positionLayer3.x = gScreen.myCamera.camera.position.x - 240;
        positionLayer4.x = gScreen.myCamera.camera.position.x - 240;
        positionLopnha.x = gScreen.myCamera.camera.position.x - 240;
        gScreen.myCamera.update(0);

    }

    @Override
    public void destroy() {
        super.destroy();
        // The null guards let destroy run more than once without disposing the map or its
        // renderer twice.
        if (stage4 != null) {
            stage4.dispose();
            ((OrthogonalTiledMapRenderer) stage4Renderer).dispose();
            stage4 = null;
        }
        stage4Renderer = null;
        // After this, enemyController is null, so update, draw and resetPosition would throw if
        // called.
        if (enemyController != null) {
            enemyController.clear();
            enemyController = null;
        }
    }

}
