/*
 * Each setText returns every current glyph image to the pool, then obtains one image per
 * character, sets its drawable from the map and lines the images up left to right. Repeated
 * updates therefore reuse images instead of creating new ones. updateText compares against the
 * last text and skips all of this when nothing changed.
 */
package app.game.shooter;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A line of glyph images, one per character of its text, each looked up by that character in
 * one of the GameAssets digit maps. The glyph images are reused through a pool of the given
 * initial and largest free size.
 */
public class ScoreText extends Group {
	HashMap<String, TextureRegionDrawable> glyphs;
	Pool<Image> images;
	float glyphScale;
	/**
	 * Starts empty, so the first updateText with any non-empty text lays out.
	 */
	String text = "";

	public ScoreText(HashMap<String, TextureRegionDrawable> glyphs, int initialCapacity, int max) {
		this(glyphs, initialCapacity, max, 1f);
	}

	public ScoreText(HashMap<String, TextureRegionDrawable> glyphs, int initialCapacity, int max, float glyphScale) {
		this.glyphs = glyphs;
		this.glyphScale = glyphScale;
		images = new Pool<Image>(initialCapacity, max) {
			@Override
			protected Image newObject() {
				return new Image();
			}
		};
	}

	/**
	 * Lays the glyphs out from x 0, each glyphScale times its region's size, and sizes the label
	 * to them at once, so callers can centre it right after.
	 */
	public void setText(String text) {
		this.text = text;
		SnapshotArray<Actor> children = getChildren();
		for (int i = 0; i < children.size; i++)
			images.free((Image) children.get(i));
		clearChildren();
		float width = 0, height = 0;
		for (int i = 0; i < text.length(); i++) {
			Image glyph = images.obtain();
			// A character with no entry in the map gets a null drawable, so its image has zero
			// preferred size and adds no width.
			glyph.setDrawable(glyphs.get(String.valueOf(text.charAt(i))));
			glyph.setSize(glyph.getPrefWidth() * glyphScale, glyph.getPrefHeight() * glyphScale);
			glyph.setPosition(width, 0);
			addActor(glyph);
			width += glyph.getWidth();
			height = Math.max(height, glyph.getHeight());
		}
		setSize(width, height);
	}

	/**
	 * For labels refreshed every frame: lays out again only when the text changed.
	 */
	public void updateText(String text) {
		if (!text.equals(this.text))
			setText(text);
	}
}
