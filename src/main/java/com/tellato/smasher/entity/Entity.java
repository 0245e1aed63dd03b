package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.tellato.smasher.Const;
import com.tellato.smasher.action.FrameAnimation;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.LevelsSettings;

import com.badlogic.gdx.Gdx;

/**
 * Holds the state that every moving entity shares and builds its animation. The constructor takes
 * the size from the first atlas region and adds every region as a 0.1-second frame of a
 * FrameAnimation, which subclasses advance and draw in update and render. Subclasses place
 * themselves through setEntityFirstPosition, move by adding direction to pos, and report contact
 * through isBoatHit. Fields declared below the constructor are still initialized before its body
 * runs, because Java runs all field initializers first.
 */
public abstract class Entity implements Const
{	
	protected float entityHeight = 0;
	protected OrthoCamera camera;
	protected FrameAnimation animation;
	protected TextureAtlas textureAtlas;	
	protected Rectangle boatRect;	
	protected boolean isBoatHit = false;
	protected boolean isCrawlingEnemy = false;
	protected int id = 0;
	protected Vector2 pos = new Vector2();
	
	public Entity(TextureAtlas textureAtlas, Vector2 direction, int energy, int acceleration, Rectangle boatRect, OrthoCamera camera)
	{
		this.boatRect = boatRect;		
		this.camera = camera;
		creationTime = System.currentTimeMillis();		
		this.direction = direction;
		this.energy = energy;
		this.acceleration = acceleration;
		this.textureAtlas = textureAtlas;
		// Size is read from element 0 of textureAtlas.getRegions(), so that list must not be empty.
		entityWidth = textureAtlas.getRegions().get(0).originalWidth;
		entityHeight = textureAtlas.getRegions().get(0).originalHeight;
		// Each region is added in atlas order with the same 0.1-second length. FrameAnimation
		// repeats by default, so the cycle loops until setRepeat(false) is called.
		animation = new FrameAnimation();
		for(TextureRegion frame : textureAtlas.getRegions())
			animation.addFrame(frame, 0.1f);
	}
	
	protected long creationTime;
	
	protected Vector2 direction;	
	protected float entityWidth;
	protected int energy;
	protected int acceleration;
	
	private void setEnemiesDirections(int id)
	{
		
	}
	
	public abstract void handleAcceleration();
	
	public abstract void handleSideCollision();
	
	public abstract void isHit();
	
	public abstract void render(SpriteBatch batch);
	
	public abstract void setEntityFirstPosition(int position);
	
	public abstract void update();
	
	public void setHeadToDirection()
	{
		
	}
	
	public int getAcceleration()
	{
		return acceleration;
	}
	
	public Rectangle getBounds() 
	{
		// This builds a new rectangle on every call, from pos and the packedWidth and packedHeight
		// fields of element 0, not from entityWidth and entityHeight.
		return new Rectangle(pos.x, pos.y, textureAtlas.getRegions().get(0).packedWidth, textureAtlas.getRegions().get(0).packedHeight);
	}
	
	public OrthoCamera getCamera()
	{
		return camera;
	}
	
	public int getEnergy()
	{
		return energy;
	}
	
	public int getId()
	{
		return id;
	}
	
	/**
	 * Returns the live pos vector itself, so a caller that changes it moves the entity.
	 */
	public Vector2 getPosition()
	{
		return pos;
	}
	
	public boolean isBoatHit()
	{
		return isBoatHit;
	}
	
	public boolean isEnemy()
	{
		return isEnemy;
	}
	
	public boolean isExtraLifeBalloon()
	{
		return isExtraLifeBalloon;
	}
	
	public void setAcceleration(int acceleration)
	{
		this.acceleration = acceleration;
	}
	
	public void setCamera(OrthoCamera camera)
	{
		this.camera = camera;
	}
	
	/**
	 * Scales the given per-second velocity by this frame's delta so that the single
	 * pos.add(direction) per update moves at that rate: (60, 0) at a delta of 1/60 becomes (1, 0).
	 * Later frames reuse the stored value.
	 */
	public void setDirection(float x, float y)
	{
		direction.set(x, y);
		direction.scl(Gdx.graphics.getDeltaTime());
	}
	
	public void setEnemyFactors(int id, int currentLvlNum)
	{
		this.id = id;
		
		// Ids greater than Shark07pos count as enemies; Shark07pos and any id below it do not.
		this.isEnemy = id > LevelsSettings.Shark07pos;
	}
	
	public void setEnergy(int energy)
	{
		this.energy = energy;
	}

	public void setExtraLifeBalloon(boolean isExtraLifeBalloon)
	{
		this.isExtraLifeBalloon = isExtraLifeBalloon;
	}
	
	public void setTextureAtlas(TextureAtlas textureAtlas)
	{
		this.textureAtlas = textureAtlas;
	}
	
	protected float elapsedTime;
	protected boolean isEnemy;
	protected boolean isExtraLifeBalloon;
	protected int rotation = 0;
}
