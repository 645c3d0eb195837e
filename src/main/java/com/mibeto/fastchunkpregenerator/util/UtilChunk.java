package com.mibeto.fastchunkpregenerator.util;

/**
 * A chunk key holds x in its low 32 bits and z in its high 32 bits.
 */
public class UtilChunk {

  public static int getChunkX(long chunkKey) {
    // Keeps the low 32 bits as a signed x, so key(-2, 1) gives -2.
    return (int) chunkKey;
  }

  public static int getChunkZ(long chunkKey) {
    return (int) (chunkKey >> 32);
  }
}
