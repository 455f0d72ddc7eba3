/*
 * Pairs an integer action code with an untyped value. The eight constants from 0 to 7 name the
 * codes, but the constructor and setter accept any int without checking it. Because the class
 * implements Serializable, standard Java serialization of an instance succeeds only if the stored
 * value is serializable too.
 */
package com.pelsara.pixo.activity;

import java.io.Serializable;

public class EventBusLoginComplete implements Serializable
{
	public static final int ACTION_IS_SUBSCRIBED = 0;

	public static final int ACTION_PLAY_ALBUM_ADD = 1;

	public static final int ACTION_PLAY_ALBUM_REPLACE = 2;

	public static final int ACTION_UNPLAY_ALBUM = 3;

	public static final int ACTION_GET_SOURCES = 4;

	public static final int ACTION_DELETE_ALBUM = 5;

	public static final int ACTION_PROCESS_TRANSACTION = 6;

	public static final int ACTION_UPDATE_SUBSCRIPTION = 7;

	private int action_id;
	/**
	 * Can be any object, including null. Its meaning depends on action_id, and nothing here checks
	 * that the two match.
	 */
	private Object action_value;

	public int getActionId() { return action_id; }
	public void setActionId(int actionId)
	{
		this.action_id = actionId;
	}

	public Object getActionValue() { return action_value; }
	public void setActionValue(Object actionValue)
	{
		this.action_value = actionValue;
	}

	public EventBusLoginComplete(int actionId, Object actionValue) {
		this.action_id = actionId;
		this.action_value = actionValue;
	}
}
