/*
 * Places a shark by one of seven position ids; on each update it then advances its animation,
 * moves by direction and tests its bounds against the boat rectangle. The constructor also stores
 * the current time and a random interval of 500 to 2000 milliseconds. handleCrawlingEnemyMovement
 * uses these to flip the horizontal direction each time that interval elapses, as long as
 * isCrawlingEnemy holds.
 */
package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.LevelsSettings;

import com.badlogic.gdx.Gdx;

/**
 * A shark that enters from a side or from below. Once boatRect.overlaps(getBounds()) holds, it sets
 * isBoatHit on the same update that moved it.
 */
public class Shark extends Entity
{
	private long current;
	private int updateDuration;

	public Shark(int position, TextureAtlas textureAtlas, Vector2 direction, int energy, int acceleration, Rectangle boatRect, OrthoCamera camera) 
	{
		super(textureAtlas, direction, energy, acceleration, boatRect, camera);	
		
		current = System.currentTimeMillis();
		updateDuration = MathUtils.random(500, 2000);
		setEntityFirstPosition(position);
	}

	@Override
	public void handleAcceleration() 
	{
		direction.set(direction.x, direction.y + acceleration / 10f);
	}
	
	@Override
	public void isHit() 
	{
		energy--;
	}
	
	// tilts by horizontal direction and reverses it after a random duration
	private void handleCrawlingEnemyMovement()
	{
		if(isCrawlingEnemy)
		{
			rotation = direction.x > 0 ? 325 : 35;
			
			if((System.currentTimeMillis() - current) > updateDuration)
			{
				current = System.currentTimeMillis();
				direction.x *= -1;
			}
		}
	}
		
	@Override
	public void render(SpriteBatch batch) 
	{
		animation.render(batch, pos.x , pos.y, entityWidth, entityHeight);
	}
	
	@Override
	public void handleSideCollision() 
	{
	
	}

	@Override
	public void setEntityFirstPosition(int position) 
	{
		// The side cases turn direction.y straight into horizontal speed, without the division by
		// 3 that Enemy uses, and zero y. The bottom cases keep direction.y and add a horizontal
		// part: for direction (0, 4), Shark03pos gives (-6, 4), Shark06pos gives (-4, 4) and
		// Shark07pos gives (4, 4). Shark05pos keeps direction as given.
		switch(position)
		{
			//Left side
			case LevelsSettings.Shark01pos:
			{
				pos.x = -entityWidth * 2.0f;
				pos.y = MathUtils.random(boatRect.getY() - entityHeight, boatRect.getY() - entityHeight/2.0f);							
				direction.x = direction.y;
				direction.y = 0;
				break;
			}
				
			//Right side
			case LevelsSettings.Shark02pos:
			{
				pos.x = camera.viewportWidth + entityWidth * 2.0f;
				pos.y = MathUtils.random(boatRect.getY() - entityHeight, boatRect.getY() - entityHeight/2.0f);
				direction.x = -direction.y;
				direction.y = 0;	
				break;
			}
			
			//Bottom
			case LevelsSettings.Shark03pos:
			{
				pos.x = MathUtils.random(camera.viewportWidth - entityWidth/2.0f, camera.viewportWidth + entityWidth/2.0f);
				pos.y = -entityHeight;
				direction.x = -direction.y * 1.5f;					
				break;
			}
			
			case LevelsSettings.Shark04pos:
			{
				pos.x = MathUtils.random(-entityWidth - entityWidth/2.0f, 0);
				pos.y = -entityHeight;
				direction.x = direction.y * 1.5f;					
				break;
			}
			
			case LevelsSettings.Shark05pos:
			{
				// x is drawn from half an entity width left of the boat up to the boat's midpoint.
				pos.x = MathUtils.random(boatRect.getX() - entityWidth/2.0f, boatRect.getX() + boatRect.getWidth()/2.0f);
				pos.y = -entityHeight * 2f;				
				break;
			}
	
			case LevelsSettings.Shark06pos:
			{
				pos.x = MathUtils.random(camera.viewportWidth + entityWidth, camera.viewportWidth + entityWidth * 2.0f);
				pos.y = -entityHeight * 3.5f;
				direction.x = -direction.y;					
				break;
			}
			
			case LevelsSettings.Shark07pos:
			{
				pos.x = MathUtils.random(-entityWidth, 0);
				pos.y = -entityHeight * 2f;
				direction.x = direction.y;					
				break;
			}	
		}		
	}
	
	public void update()
	{
		animation.update(Gdx.graphics.getDeltaTime());
		
		pos.add(direction);
		
		//Collision - shark / boat
		if(boatRect.overlaps(getBounds()))
			isBoatHit = true;
	}
}
