/*
 * Describes one conversation scene with its read flag and a flag for whether user heads were
 * fetched; equality and hash use sceneType only.
 */
package com.jh.contact.domain;

/**
 * 会话场景. Two scenes are the same scene when their scene types are equal.
 */
public class SceneDTO {
	private String sceneType;
	private String sceneName;
	/**
	 * Maps to the isread column of contact_scene.
	 */
	private boolean isRead;
	private boolean hasGetUserHead;

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isHasGetUserHead() {
		return hasGetUserHead;
	}

	public void setHasGetUserHead(boolean hasGetUserHead) {
		this.hasGetUserHead = hasGetUserHead;
	}

	@Override
	public boolean equals(Object o) {
		// A null sceneType never matches, not even the same object, so a scene without a type
		// cannot be found in a collection by equals.
		return o instanceof SceneDTO && sceneType != null
				&& sceneType.equals(((SceneDTO) o).sceneType);
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: equal types give equal hashes, and a null type hashes to 0.
		return sceneType == null ? 0 : sceneType.hashCode();
	}
}
