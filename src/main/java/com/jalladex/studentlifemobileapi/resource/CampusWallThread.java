package com.jalladex.studentlifemobileapi.resource;

/** A thread of the campus wall. */
public class CampusWallThread extends WallPost {
}
