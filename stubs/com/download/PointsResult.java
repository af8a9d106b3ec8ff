// Stand-in for the Dianle offer wall's internal points result (PointsMessageHandler code 3).
package com.download;

class PointsResult {

    private final String userId;
    private final int points;
    private final String message;

    PointsResult(String userId, int points, String message) {
        this.userId = userId;
        this.points = points;
        this.message = message;
    }

    String getUserId() {
        return userId;
    }

    int getPoints() {
        return points;
    }

    String getMessage() {
        return message;
    }
}
