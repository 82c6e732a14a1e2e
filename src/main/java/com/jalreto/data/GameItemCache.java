/*
 * Process-wide map from package name to GameItem. It lets a game not stored in the database still
 * resolve to one shared object.
 */
package com.jalreto.data;

import com.jalreto.bean.GameItem;

import java.util.HashMap;

public class GameItemCache {
	
	private HashMap itemCache = new HashMap();
	
	private volatile static GameItemCache instance = null;
	
	private GameItemCache() {
		
	}
	
	/**
	 * Double-checked locking on the volatile field creates the single instance once.
	 */
	public static GameItemCache getInstance(){
		if(instance == null){
			synchronized (GameItemCache.class) {
				if(instance == null){
					instance = new GameItemCache();
				}
			}
		}
		return instance;
	}


	/**
	 * Never returns null: a miss stores a new empty GameItem under the key.
	 */
	public final GameItem getGameItem(String packageName) {
		
		GameItem gameItem = (GameItem)itemCache.get(packageName);
		if(gameItem == null){
			gameItem = new GameItem();
			itemCache.put(packageName , gameItem);
		}
		
		return gameItem;
	}
	
	public final void putGameItem(String key , GameItem gameItem) {
		itemCache.put(key, gameItem);
	}
}
