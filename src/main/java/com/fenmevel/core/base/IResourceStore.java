/*
 * Maps a resource name to its integer id per resource type, and resolves a name directly to string
 * text through getString.
 */
package com.fenmevel.core.base;

public interface IResourceStore {

    int loadId(String name);

    int loadString(String name);

    int loadDrawable(String name);

    int loadStyle(String name);

    int loadLayout(String name);

    int loadColor(String name);

    int loadAnim(String name);

    int loadDimen(String name);

    String getString(String name);
}
