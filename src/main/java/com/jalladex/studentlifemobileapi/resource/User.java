package com.jalladex.studentlifemobileapi.resource;

public class User {
	public int id;
	public String username;
	public String firstname;
	public String lastname;
	public String avatar_thumb_url;
	public String cover_photo_url;
	public String looking_for;
	public Boolean is_friend;
	public Boolean is_blocked;
	public Boolean pending_friend_request_received;
	public Boolean pending_friend_request_sent;
}
