package games.brennan.dungeontrain.track.variant;

/** The track-side model kinds, one editor row each (portal rooms have no track-side editor). */
public enum TrackKind {
    /**
     * Constant order is also the order the editor rows come in, if it lists the values in
     * declaration order.
     */
    TILE,
    PILLAR_TOP,
    PILLAR_MIDDLE,
    PILLAR_BOTTOM,
    ADJUNCT_STAIRS,
    ADJUNCT_STAIRS_ENTRANCE,
    TUNNEL_SECTION,
    TUNNEL_PORTAL,
    PORTAL_ROOM
}
