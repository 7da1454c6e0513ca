package com.lorvevia.magictalk.view.myvideos;

/**
 * What the edit bar under "my videos" asks of its page.
 */
public interface MyVideoBottmMenuView {
    void allCheck(boolean check);

    void delete();
}
