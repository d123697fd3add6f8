// Stand-in for the old Spriter runtime API (not served on Maven Central): reads a plain .scml file
// (folders/files, entities, animations, mainline keys with object_refs, timeline keys with objects).
package com.brashmonkey.spriter.xml;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.brashmonkey.spriter.Spriter;
import com.brashmonkey.spriter.SpriterData;
import com.brashmonkey.spriter.SpriterData.Animation;
import com.brashmonkey.spriter.SpriterData.Key;
import com.brashmonkey.spriter.SpriterLoader;
import com.brashmonkey.spriter.SpriterObject;

public class FileHandleSCMLReader {

	public static Spriter getSpriter(FileHandle file, SpriterLoader<?> loader) {
		Element root = new XmlReader().parse(file);
		ObjectMap<String, SpriterObject> files = new ObjectMap<String, SpriterObject>();
		for (Element folder : root.getChildrenByName("folder")) {
			for (Element f : folder.getChildrenByName("file")) {
				SpriterObject p = new SpriterObject();
				p.image = f.get("name");
				p.width = f.getFloat("width");
				p.height = f.getFloat("height");
				p.pivotX = f.getFloat("pivot_x", 0) * p.width;
				p.pivotY = f.getFloat("pivot_y", 1) * p.height;
				files.put(folder.get("id") + "/" + f.get("id"), p);
				loader.load(p.image);
			}
		}
		SpriterData data = new SpriterData();
		for (Element entity : root.getChildrenByName("entity")) {
			Array<Animation> animations = new Array<Animation>();
			for (Element a : entity.getChildrenByName("animation")) {
				Animation animation = new Animation();
				animation.name = a.get("name");
				animation.length = (long) a.getFloat("length");
				ObjectMap<String, Element> objects = new ObjectMap<String, Element>();
				for (Element timeline : a.getChildrenByName("timeline"))
					for (Element k : timeline.getChildrenByName("key"))
						objects.put(timeline.get("id") + "/" + k.get("id"), k.getChildByName("object"));
				for (Element k : a.getChildByName("mainline").getChildrenByName("key")) {
					Key key = new Key();
					key.time = (long) k.getFloat("time", 0);
					for (Element ref : k.getChildrenByName("object_ref")) {
						Element o = objects.get(ref.get("timeline") + "/" + ref.get("key"));
						SpriterObject image = files.get(o.get("folder") + "/" + o.get("file"));
						SpriterObject p = new SpriterObject();
						p.image = image.image;
						p.width = image.width;
						p.height = image.height;
						p.pivotX = o.getFloat("pivot_x", image.pivotX / image.width) * image.width;
						p.pivotY = o.getFloat("pivot_y", image.pivotY / image.height) * image.height;
						p.x = o.getFloat("x", 0);
						p.y = o.getFloat("y", 0);
						p.angle = o.getFloat("angle", 0);
						p.scaleX = o.getFloat("scale_x", 1);
						p.scaleY = o.getFloat("scale_y", 1);
						key.parts.add(p);
					}
					animation.keys.add(key);
				}
				animations.add(animation);
			}
			data.entities.add(animations);
		}
		return new Spriter(data);
	}
}
