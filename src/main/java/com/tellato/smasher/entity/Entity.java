package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.graphics.g2d.m_2;
import com.badlogic.gdx.graphics.g2d.n_2;
import com.badlogic.gdx.math.j_2;
import com.badlogic.gdx.math.k_2;
import com.tellato.smasher.Const;
import com.tellato.smasher.action.FrameAnimation;
import com.tellato.smasher.camera.OrthoCamera;

import i.b.a.g;

/**
 * Holds the shared state of moving entities: position, direction, energy, an animation built from
 * the atlas, and the boat rectangle they react to.
 */
public abstract class Entity implements Const
{	
	protected float entityHeight = 0;
	protected OrthoCamera camera;
	protected FrameAnimation animation;
	protected m_2 textureAtlas;	
	protected j_2 boatRect;	
	protected boolean isBoatHit = false;
	protected boolean isCrawlingEnemy = false;
	protected int id = 0;
	protected k_2 pos = new k_2();
	
	public Entity(m_2 textureAtlas, k_2 direction, int energy, int acceleration, j_2 boatRect, OrthoCamera camera)
	{
		this.boatRect = boatRect;		
		this.camera = camera;
		creationTime = System.currentTimeMillis();		
		// The vector is stored as passed, not copied. Subclasses change its components in place,
		// so any caller holding the same vector sees those changes.
		this.direction = direction;
		this.energy = energy;
		this.acceleration = acceleration;
		this.textureAtlas = textureAtlas;
		// Size is read from element 0 of textureAtlas.z(), so that list must not be empty.
		entityWidth = textureAtlas.z().get(0).n;
		entityHeight = textureAtlas.z().get(0).o;
		animation = new FrameAnimation();
		// Every element of the list becomes one looping frame lasting 0.1 s.
		for(n_2 frame : textureAtlas.z())
			animation.addFrame(frame, 0.1f);
	}
	
	protected long creationTime;
	
	protected k_2 direction;	
	protected float entityWidth;
	protected int energy;
	protected int acceleration;
	
	private void setEnemiesDirections(int id)
	{
		
	}
	
	public abstract void handleAcceleration();
	
	public abstract void handleSideCollision();
	
	public abstract void isHit();
	
	public abstract void render(l_2 batch);
	
	public abstract void setEntityFirstPosition(int position);
	
	public abstract void update();
	
	public void setHeadToDirection()
	{
		
	}
	
	public int getAcceleration()
	{
		return acceleration;
	}
	
	public j_2 getBounds() 
	{
		// This builds a new rectangle on every call, from pos and the l and m fields of element 0,
		// not from entityWidth and entityHeight.
		return new j_2(pos.a, pos.b, textureAtlas.z().get(0).l / 1.0f, textureAtlas.z().get(0).m / 1.0f);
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
	
	public k_2 getPosition()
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
	
	public void setDirection(float x, float y)
	{
		direction.c(x, y);
		direction.b(g.b.e());
	}
	
	public void setEnemyFactors(int id, int currentLvlNum)
	{
		this.id = id;
		
		// Ids 0 to 6 are not enemies; only ids above 6 count. These are the same ranges that Shark
		// (0 to 6) and Enemy (7 to 18) accept as positions.
		this.isEnemy = id > 6;
	}
	
	public void setEnergy(int energy)
	{
		this.energy = energy;
	}

	public void setExtraLifeBalloon(boolean isExtraLifeBalloon)
	{
		this.isExtraLifeBalloon = isExtraLifeBalloon;
	}
	
	public void setTextureAtlas(m_2 textureAtlas)
	{
		this.textureAtlas = textureAtlas;
	}
	
	protected float elapsedTime;
	protected boolean isEnemy;
	protected boolean isExtraLifeBalloon;
	protected int rotation = 0;
}
