/*
 * Moves a side-entering entity horizontally across the screen and sets isBoatHit once it passes
 * beyond the far margin. The constructor must let Entity load entityWidth, entityHeight and the
 * animation first, because setEntityFirstPosition reads those sizes to place it two widths
 * off-screen. Each update then steps the animation by the frame delta and adds direction to pos
 * once.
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

public class Enemy extends Entity
{
	private long current;
	private int updateDuration;
	
	public Enemy(int position, TextureAtlas textureAtlas, Vector2 direction, int energy, int acceleration, Rectangle boatRect, OrthoCamera camera) 
	{
		super(textureAtlas, direction, energy, acceleration, boatRect, camera);
		setEntityFirstPosition(position);
	}
	
	@Override
	public void handleAcceleration() 
	{
		direction.set(direction.x, direction.y + acceleration / 10f);
	}

	@Override
	public void handleSideCollision() 
	{

	}

	@Override
	public void isHit() 
	{
		energy--;
	}
	
	private void handleCrawlingEnemyMovement()
	{
		
	}
	
	@Override
	public void render(SpriteBatch batch) 
	{
		animation.render(batch, pos.x, pos.y, entityWidth, entityHeight);
	}

	@Override
	public void setEntityFirstPosition(int position) 
	{
		// direction.y arrives as the speed, becomes the horizontal speed divided by 3, and y is
		// then zeroed: a direction of (0, 9) turns into (3, 0) from the left or (-3, 0) from the
		// right. Ids not listed here leave pos at (0, 0) and direction unchanged.
		switch(position)
		{
			//Enters from the left
			case LevelsSettings.SeahorsePos:
			case LevelsSettings.Fish02pos:
			case LevelsSettings.Fish03pos:
			case LevelsSettings.Fish04pos:
			{
				pos.x = - entityWidth * 2;
				pos.y = MathUtils.random(entityHeight, boatRect.getY() - entityHeight);			
				direction.x = direction.y / 3;
				direction.y = 0;
				break;
			}
			//Enters from the right
			case LevelsSettings.OctopusPos:
			case LevelsSettings.TurtlePos:
			case LevelsSettings.Fish01pos:
			case LevelsSettings.Fish05pos:
			{
				pos.x = camera.viewportWidth + entityWidth * 2;
				pos.y = MathUtils.random(entityHeight, boatRect.getY() - entityHeight);			
				direction.x = -direction.y / 3;
				direction.y = 0;
				break;
			}
			//Enters from a random side
			case LevelsSettings.Mine01pos:
			case LevelsSettings.Mine02pos:
			case LevelsSettings.ExtraLifePos:
			case LevelsSettings.Medusa:
			{
				if(MathUtils.randomBoolean())
				{
					pos.x = camera.viewportWidth + entityWidth * 2;
					pos.y = MathUtils.random(entityHeight, boatRect.getY() - entityHeight * 1.2f);
					direction.x = -direction.y / 3;
					direction.y = 0;
				}
				else
				{
					pos.x = - entityWidth * 2;
					pos.y = MathUtils.random(entityHeight, boatRect.getY() - entityHeight * 1.2f);			
					direction.x = direction.y / 3;
					direction.y = 0;
				}		
				break;
			}
		}
	}
	
	public void update()
	{
		animation.update(Gdx.graphics.getDeltaTime());
		
		pos.add(direction);
		
		// Spawning exactly at -entityWidth * 2 keeps this strict test false at the start. With
		// entityWidth 50, a left entrant is flagged only after it passes viewportWidth + 100.
		if(pos.x < -entityWidth * 2 ||
		   pos.x > camera.viewportWidth + entityWidth * 2)
		{
			isBoatHit = true;
		}
	}
}
