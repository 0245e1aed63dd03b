package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.action.FrameAnimation;
import com.tellato.smasher.level.LevelsSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Shows an entity's falling animation at a fixed x, sliding it down 5 units on each render call.
 * For shark ids it also plays one of three random sounds when created. Low-density mode shows only
 * the first atlas region through a non-repeating FrameAnimation. Otherwise a looping 0.1-second
 * Animation fades out as it falls.
 */
public class Fall implements LevelsSettings, Const
{
	private Animation<TextureRegion> animation;
	private float alpha;
	private int id;	
	private FrameAnimation frameAnimation;
	
	private float posY;
	
	private TextureAtlas textureAtlas;
	
	private int textureHeight;
	
	private int textureWidth;
	
	private float x;
	
	private float y;
	
	public Fall(int id, float x, float y)
	{
		this.x = x;
		this.y = y;
		this.id = id;
		
		this.textureAtlas = Assets.assetManager.get(Assets.Anims.get(id), TextureAtlas.class);
					
		if(Assets.LowDensity)
		{
			frameAnimation = new FrameAnimation();
			frameAnimation.addFrame(textureAtlas.getRegions().first(), 1);
			frameAnimation.setRepeat(false);
		}
		else
			animation = new Animation<TextureRegion>(0.1f, textureAtlas.getRegions());

		textureWidth = textureAtlas.getRegions().first().getRegionWidth();
		textureHeight = textureAtlas.getRegions().first().getRegionHeight();
		
		posY = y;
		
		alpha = 1;
		
		playSound();
	}
	
	private void playSound()
	{
		Sound sound = null;
		
		switch(id)
		{
			case Shark01pos:
			case Shark02pos:
			case Shark03pos:
			case Shark04pos:
			case Shark05pos:
			case Shark06pos:
			case Shark07pos:
				// Both bounds are inclusive, so sound indices 0, 1 and 2 can all play.
				sound = Assets.assetManager.get(Assets.Sounds.get(MathUtils.random(0, 2)));
				break;
		}
		
		if(sound != null)
		{
			sound.play(Assets.Volume);
		}
	}
	
	public boolean isFallFinish()
	{
		// The fall counts as finished once posY has dropped more than two texture heights below
		// the start. With y 300 and textureHeight 64, posY must go below 172, which first happens
		// on the 26th render, at 170.
		return posY < (y - textureHeight * 2);
	}
	
	private float elapsedTime = 0f;
	
	public void render(SpriteBatch batch)
	{	
		elapsedTime += Gdx.graphics.getDeltaTime();
		
		if(Assets.LowDensity)
		{
			frameAnimation.update(Gdx.graphics.getDeltaTime());
			frameAnimation.render(batch, x - textureWidth/2, posY - textureHeight, textureWidth, textureHeight);
			posY -= 5;
		}
		else
		{
			batch.setColor(1, 1, 1, alpha);
			TextureRegion frame = animation.getKeyFrame(elapsedTime, true);	
			batch.draw(frame, x - textureWidth/2, posY - textureHeight, textureWidth, textureHeight);	
			
			posY -= 5;
			
			// Alpha falls by 0.05 per render and is clamped at 0, so the fall is invisible after
			// about 20 renders.
			alpha -= 0.05f;
			
			if(alpha <= 0)
				alpha = 0;
			
			// Resetting to opaque white keeps later draws on the same batch from inheriting the
			// fade.
			batch.setColor(1, 1, 1, 1);			
		}				
	}
}
