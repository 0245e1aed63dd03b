package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.graphics.g2d.m_2;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.j_2;
import com.badlogic.gdx.math.k_2;
import com.tellato.smasher.camera.OrthoCamera;

import i.b.a.g;

/**
 * A shark that enters from a side or from below. Once boatRect.f(getBounds()) holds, it sets
 * isBoatHit on the same update that moved it.
 */
public class Shark extends Entity
{
	private long current;
	private int updateDuration;

	public Shark(int position, m_2 textureAtlas, k_2 direction, int energy, int acceleration, j_2 boatRect, OrthoCamera camera) 
	{
		super(textureAtlas, direction, energy, acceleration, boatRect, camera);	
		
		current = System.currentTimeMillis();
		// The number of milliseconds between horizontal reversals, compared with
		// System.currentTimeMillis in handleCrawlingEnemyMovement.
		updateDuration = e.h(500, 2000);
		// This is called last, so the atlas-based sizes and the timer are already set.
		setEntityFirstPosition(position);
	}

	@Override
	public void handleAcceleration() 
	{
		direction.c(direction.a, direction.b + acceleration / 10f);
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
			// 325 is 360 - 35, so the tilt is an equal angle to either side, depending on the
			// direction of travel.
			rotation = direction.a > 0 ? 325 : 35;
			
			if((System.currentTimeMillis() - current) > updateDuration)
			{
				current = System.currentTimeMillis();
				direction.a *= -1;
			}
		}
	}
		
	@Override
	public void render(l_2 batch) 
	{
		animation.render(batch, pos.a , pos.b, entityWidth, entityHeight);
	}
	
	@Override
	public void handleSideCollision() 
	{
	
	}

	@Override
	public void setEntityFirstPosition(int position) 
	{
		// Handles positions 0 to 6. Cases 0, 1, 5 and 6 turn the incoming y speed into a
		// horizontal speed of the same size. Cases 2 and 3 use 1.5 times it: a y of 4 gives x -6
		// in case 2.
		switch(position)
		{
			//Left side
			case 0:
			{
				pos.a = -entityWidth * 2.0f;
				pos.b = e.f(boatRect.e() - entityHeight, boatRect.e() - entityHeight/2.0f);							
				direction.a = direction.b;
				direction.b = 0;
				break;
			}
				
			//Right side
			case 1:
			{
				pos.a = camera.viewportWidth + entityWidth * 2.0f;
				pos.b = e.f(boatRect.e() - entityHeight, boatRect.e() - entityHeight/2.0f);
				direction.a = -direction.b;
				direction.b = 0;	
				break;
			}
			
			//Bottom
			case 2:
			{
				pos.a = e.f(camera.viewportWidth - entityWidth/2.0f, camera.viewportWidth + entityWidth/2.0f);
				// Unlike cases 0 and 1, cases 2 to 6 start at a negative y and keep their y
				// component, so they move on both axes. Case 4 leaves the direction untouched.
				pos.b = -entityHeight;
				direction.a = -direction.b * 1.5f;					
				break;
			}
			
			case 3:
			{
				pos.a = e.f(-entityWidth - entityWidth/2.0f, 0);
				pos.b = -entityHeight;
				direction.a = direction.b * 1.5f;					
				break;
			}
			
			case 4:
			{
				pos.a = e.f(boatRect.d() - entityWidth/2.0f, boatRect.d() + boatRect.c()/2.0f);
				pos.b = -entityHeight * 2f;				
				break;
			}
	
			case 5:
			{
				pos.a = e.f(camera.viewportWidth + entityWidth, camera.viewportWidth + entityWidth * 2.0f);
				pos.b = -entityHeight * 3.5f;
				direction.a = -direction.b;					
				break;
			}
			
			case 6:
			{
				pos.a = e.f(-entityWidth, 0);
				pos.b = -entityHeight * 2f;
				direction.a = direction.b;					
				break;
			}	
		}		
	}
	
	public void update()
	{
		animation.update(g.b.e());
		
		pos.a(direction);
		
		//Collision - shark / boat
		if(boatRect.f(getBounds()))
			isBoatHit = true;
	}
}
