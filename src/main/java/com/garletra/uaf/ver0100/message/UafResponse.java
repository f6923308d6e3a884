package com.garletra.uaf.ver0100.message;

/**
 * Base of the UAF 1.0 response messages (Reg, Auth) sent from the client back to the server.
 */
public class UafResponse extends UafMessage {
}
