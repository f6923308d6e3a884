package com.brilalix.com.data;

/**
 * An empty public class that has no fields, methods or state.
 */
public class MapDirections {
}
