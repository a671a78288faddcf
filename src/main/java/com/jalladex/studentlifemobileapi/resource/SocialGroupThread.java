package com.jalladex.studentlifemobileapi.resource;

/** A thread of a group's wall. */
public class SocialGroupThread extends WallPost {
}
