package com.jalladex.studentlifemobileapi.resource;

public class User {
	public int id;
}
