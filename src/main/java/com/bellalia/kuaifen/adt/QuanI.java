/*
 * Receives a post's praise, praise-cancel and forward actions together with its list position.
 */
package com.bellalia.kuaifen.adt;

import com.bellalia.kuaifen.entity.Post;

public interface QuanI {
    void zan(Post post, int position);

    void zhuanfa(String tid, Post post, int position);

    void cancel(Post post, int position);
}
