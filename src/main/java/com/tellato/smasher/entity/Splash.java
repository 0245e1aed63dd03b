package com.tellato.smasher.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellato.smasher.Assets;
import com.tellato.smasher.Const;
import com.tellato.smasher.camera.OrthoCamera;
import com.tellato.smasher.level.LevelsSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays a one-shot effect from the atlas keyed by id. Mine ids draw a non-looping explosion over
 * the whole viewport. The octopus id draws frames centred on x, y that grow by 5 units per render.
 * Other ids build an animation but draw nothing in render. The constructor chooses the frame
 * length, may pass the atlas through flipTextureAtlas, and plays a sound only when withSound is
 * set and the id is a mine or the octopus.
 */
public class Splash implements Const
{
	private Animation<TextureRegion> animation;

	private OrthoCamera camera;
	
	private int id;
	
	private float animHeight;
	
	private float animWidth;
	
	private boolean isMineExplosion;
	
	private TextureAtlas textureAtlas;
	
	private float x, y;
	
	public Splash(int id, float x, float y, boolean withSound, OrthoCamera camera) 
	{
		this.camera = camera;
		
		this.x = x;
		this.y = y;			
		this.id = id;
		
		textureAtlas = Assets.assetManager.get(Assets.Anims.get(id), TextureAtlas.class);	
		
		if(textureAtlas.getRegions().first().isFlipX())	
			Assets.flipTextureAtlas(textureAtlas, true, false);
		
		animWidth = textureAtlas.getRegions().get(0).getRegionWidth();
		animHeight = textureAtlas.getRegions().get(0).getRegionHeight();
		
		float animSpeed = 1;
		
		if(id == LevelsSettings.OctopusPos)
			animSpeed = 2;
		
		if(withSound)
		{
			// random(3, 4) is inclusive, so sound 3 or 4 is fetched, though only the mine ids play
			// it.
			int soundId = MathUtils.random(3, 4);
			
			Sound sound = Assets.assetManager.get(Assets.Sounds.get(soundId));
			
			switch(id)
			{
				case LevelsSettings.Mine01pos:
				case LevelsSettings.Mine02pos:			
					sound.play(Assets.Volume);
					break;
				case LevelsSettings.OctopusPos:
					Sound ink = Assets.assetManager.get("sound/ink.mp3");
					ink.play(Assets.Volume);
					break;
			}
		}
			
		if(id == LevelsSettings.Mine01pos || id == LevelsSettings.Mine02pos)
		{
			isMineExplosion = true;
			
			// Mines at x above 640 go through flipTextureAtlas, unless first().isFlipX() already holds.
			if(x > 640 && !textureAtlas.getRegions().first().isFlipX())
				Assets.flipTextureAtlas(textureAtlas, true, false);			
			
			animation = new Animation<TextureRegion>(animSpeed/10f, textureAtlas.getRegions());
		}
		else
			animation = new Animation<TextureRegion>(animSpeed/10f, textureAtlas.getRegions().get(0), textureAtlas.getRegions().get(1), textureAtlas.getRegions().get(2), textureAtlas.getRegions().get(3),
														 textureAtlas.getRegions().get(1), textureAtlas.getRegions().get(2), textureAtlas.getRegions().get(3));		
	}
	
	public boolean isAnimationFinished()
	{
		// The octopus effect never reports finished here, whatever its elapsed time.
		if(id == LevelsSettings.OctopusPos)
			return false;
		
		return animation.isAnimationFinished(elapsedTime);
	}
	
	public boolean isMineExplosion()
	{
		return isMineExplosion;
	}
	
	private float elapsedTime = 0f;
	
	public void render(SpriteBatch batch)
	{
		elapsedTime += Gdx.graphics.getDeltaTime();
		
		switch(id)
		{
			case LevelsSettings.Mine01pos:
			case LevelsSettings.Mine02pos:
			{
				TextureRegion frame = animation.getKeyFrame(elapsedTime, false);				
				batch.draw(frame, 0, 0, camera.viewportWidth, camera.viewportHeight);			
				break;
			}
			
			case LevelsSettings.OctopusPos:
			{				
				TextureRegion frame = animation.getKeyFrame(elapsedTime, false);	
				// Offsetting by half the current size keeps the growing image centred on x, y as
				// width and height rise by 5 on each render.
				batch.draw(frame, x - animWidth/2.0f, y - animHeight/2.0f, animWidth, animHeight);	
				
				animWidth += 5;
				animHeight += 5;
				break;
			}
		}	
	}	
}
