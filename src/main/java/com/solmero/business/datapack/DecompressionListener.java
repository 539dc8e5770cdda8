/*
 * Callbacks for unpacking the data packs: a start, progress for each pack, then either success or
 * a failure message.
 */
package com.solmero.business.datapack;

/**
 * Told how the unpacking of the data packs goes, on the main thread.
 */
public interface DecompressionListener {
    void DecompressionStart();

    /** percent of the current pack, and the pack's asset path */
    void DecompressionProgress(int percent, String packAssetPath);

    void DecompressionSuccess();

    void DecompressionFail(String msg);
}
