package com.garletra.uaf.ver0100.engine;

/**
 * Engine a UafMessage can be bound to; messages only hold a reference to it.
 */
public class UafEngine {
}
