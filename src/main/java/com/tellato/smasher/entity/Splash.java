package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.l_2;
import com.badlogic.gdx.graphics.g2d.m_2;
import com.badlogic.gdx.graphics.g2d.n_2;
import com.badlogic.gdx.math.e;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;

import i.b.a.g;
import i.b.a.q.b;

/**
 * Shows splash animations. Ids 8 and 9 cover the whole viewport, id 10 grows around its point and
 * never reports finished; render draws nothing for other ids.
 */
public class Splash implements Const
{
	private a<n_2> animation;

	private OrthoCamera camera;
	
	private int id;
	
	private float animHeight;
	
	private float animWidth;
	
	private boolean isMineExplosion;
	
	private m_2 textureAtlas;
	
	private float x, y;
	
	public Splash(int id, float x, float y, boolean withSound, OrthoCamera camera) 
	{
		this.camera = camera;
		
		this.x = x;
		this.y = y;			
		this.id = id;
		
		textureAtlas = Assets.assetManager.C(Assets.Anims.get(id), m_2.class);	
		
		if(textureAtlas.z().first().k())	
			Assets.flipTextureAtlas(textureAtlas, true, false);
		
		animWidth = textureAtlas.z().get(0).c();
		animHeight = textureAtlas.z().get(0).b();
		
		float animSpeed = 1;
		
		if(id == 10)
			animSpeed = 2;
		
		if(withSound)
		{
			// When withSound is set, the sound is fetched for every id, but only ids 8 and 9 play
			// it; id 10 plays the ink sound instead.
			int soundId = e.h(3, 4);
			
			b sound = Assets.assetManager.B(Assets.Sounds.get(soundId));
			
			switch(id)
			{
				case 8:
				case 9:			
					sound.h(Assets.Volume);
					break;
				case 10:
					b ink = Assets.assetManager.B("sound/ink.mp3");
					ink.h(Assets.Volume);
					break;
			}
		}
			
		if(id == 8 || id == 9)
		{
			isMineExplosion = true;
			
			// Mines at x above 640 go through flipTextureAtlas, unless first().k() already holds.
			if(x > 640 && !textureAtlas.z().first().k())
				Assets.flipTextureAtlas(textureAtlas, true, false);			
			
			animation = new a<n_2>(animSpeed/10f, textureAtlas.z());
		}
		else
			animation = new a<n_2>(animSpeed/10f, textureAtlas.z().get(0), textureAtlas.z().get(1), textureAtlas.z().get(2), textureAtlas.z().get(3),
														 textureAtlas.z().get(1), textureAtlas.z().get(2), textureAtlas.z().get(3));		
	}
	
	public boolean isAnimationFinished()
	{
		if(id == 10)
			return false;
		
		return animation.d(elapsedTime);
	}
	
	public boolean isMineExplosion()
	{
		return isMineExplosion;
	}
	
	private float elapsedTime = 0f;
	
	public void render(l_2 batch)
	{
		elapsedTime += g.b.e();
		
		switch(id)
		{
			case 8:
			case 9:
			{
				n_2 frame = animation.b(elapsedTime, false);				
				batch.l(frame, 0, 0, camera.viewportWidth, camera.viewportHeight);			
				break;
			}
			
			case 10:
			{				
				n_2 frame = animation.b(elapsedTime, false);	
				batch.l(frame, x - animWidth/2.0f, y - animHeight/2.0f, animWidth, animHeight);	
				
				// Width and height each grow by 5 per render. The draw is centred on x and y, so
				// the growth spreads evenly around that point.
				animWidth += 5;
				animHeight += 5;
				break;
			}
		}	
	}	
}
