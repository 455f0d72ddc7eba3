// Stand-in for the AWS SDK's com.amazonaws.regions.Regions: the region enum that
// MqttConnection.createKeystore resolves from the "aws_frame_region" property via fromName().
package com.amazonaws.regions;

/**
 * AWS regions, each with its name as written in configuration ("us-east-1").
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_EAST_2("us-east-2"),
    US_WEST_1("us-west-1"),
    US_WEST_2("us-west-2"),
    CA_CENTRAL_1("ca-central-1"),
    EU_WEST_1("eu-west-1"),
    EU_WEST_2("eu-west-2"),
    EU_CENTRAL_1("eu-central-1"),
    AP_SOUTH_1("ap-south-1"),
    AP_SOUTHEAST_1("ap-southeast-1"),
    AP_SOUTHEAST_2("ap-southeast-2"),
    AP_NORTHEAST_1("ap-northeast-1"),
    AP_NORTHEAST_2("ap-northeast-2"),
    SA_EAST_1("sa-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    /**
     * @return The region's configuration name, e.g. "us-east-1".
     */
    public String getName() {
        return name;
    }

    /**
     * Looks a region up by its configuration name.
     *
     * @param regionName Name such as "us-east-1".
     * @return The matching region.
     * @throws IllegalArgumentException if the name is null or unknown.
     */
    public static Regions fromName(String regionName) {
        for (Regions region : values()) {
            if (region.name.equals(regionName)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Unknown region name: " + regionName);
    }
}
