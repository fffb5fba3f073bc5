/*
 * Describes the schema of eleven entity types and hands it to an ObjectBox store builder.
 * builder() asks getModel() for the encoded model, passes it to the BoxStoreBuilder constructor,
 * and then registers each entity's info singleton, such as SleepDayBean_.__INSTANCE, in the same
 * order as the model entries. getModel() first records the highest entity, index and relation ids,
 * then runs one build method per entity. Each build method declares the entity's name, its numeric
 * ids and its properties, and closes the entity before the next one starts. The ids given here
 * agree with those in the per-entity info classes; for example, SleepDayBean has entity id 8 here
 * and __ENTITY_ID 8 in SleepDayBean_.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the builder without opening a store, so callers can still set options before
     * building. Every entity registered here also has a model entry written by getModel; adding an
     * entity means adding both.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(BindDeviceInfo_.__INSTANCE);
        builder.entity(DashboardCardBean_.__INSTANCE);
        builder.entity(DashboardSortBean_.__INSTANCE);
        builder.entity(HealthPlanBean_.__INSTANCE);
        builder.entity(LoginBean_.__INSTANCE);
        builder.entity(SleepDayBean_.__INSTANCE);
        builder.entity(Spo2DayBean_.__INSTANCE);
        builder.entity(SportDayBean_.__INSTANCE);
        builder.entity(SportModelBean_.__INSTANCE);
        builder.entity(SportStepDistanceBean_.__INSTANCE);
        builder.entity(UserBean_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the model as a byte array in fixed steps: the last-used ids come first, then one
     * entity block per build method, and build() serializes the result.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ids in use are 1 to 8 and 11 to 13, and 13 is the highest. Spo2DayBean uses id 13
        // with this same UID, so a new entity would move this value up.
        modelBuilder.lastEntityId(13, 3583044055382023912L);
        modelBuilder.lastIndexId(4, 707694464797215175L);
        // No entity below declares a relation.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityBindDeviceInfo(modelBuilder);
        buildEntityDashboardCardBean(modelBuilder);
        buildEntityDashboardSortBean(modelBuilder);
        buildEntityHealthPlanBean(modelBuilder);
        buildEntityLoginBean(modelBuilder);
        buildEntitySleepDayBean(modelBuilder);
        buildEntitySpo2DayBean(modelBuilder);
        buildEntitySportDayBean(modelBuilder);
        buildEntitySportModelBean(modelBuilder);
        buildEntitySportStepDistanceBean(modelBuilder);
        buildEntityUserBean(modelBuilder);
        // Produces the encoded model that the BoxStoreBuilder constructor in builder() takes.
        return modelBuilder.build();
    }

    /**
     * All the build methods follow this pattern. The entity gets an id/UID pair, and
     * lastPropertyId repeats the pair of its highest-numbered property. Entity flags are 1. The id
     * property carries flags 1, and the long-valued timestamp fields carry flags 4. Type code 6
     * marks the fields that the entity-info classes declare as long, and 9 marks the String
     * fields.
     */
    private static void buildEntityBindDeviceInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BindDeviceInfo");
        // The highest property id is memberId's 11, and ids 2 to 6 and 10 are unused. A property
        // added with an id above 11 would become the new lastPropertyId.
        entityBuilder.id(1, 5520389803938773174L).lastPropertyId(11, 1530264483014864173L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8441034173550488913L).flags(1);
        entityBuilder.property("memberId", 9).id(11, 1530264483014864173L);
        entityBuilder.property("macAddress", 9).id(7, 8540543930098767247L);
        entityBuilder.property("json", 9).id(8, 3832865214827096475L);
        // Flags 4 here match those on every other long field that is not an id.
        entityBuilder.property("timetramp", 6).id(9, 1805398723811259615L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityDashboardCardBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DashboardCardBean");
        // The entity id is 12. timetramp holds the highest property id (6), and id 3 is unused.
        entityBuilder.id(12, 8120985144732417151L).lastPropertyId(6, 8481524431210088644L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 16039159316430184L).flags(1);
        entityBuilder.property("memberId", 9).id(2, 5247351847020314479L);
        entityBuilder.property("macAddress", 9).id(4, 6859842776970370445L);
        entityBuilder.property("json", 9).id(5, 1054195011498471004L);
        entityBuilder.property("timetramp", 6).id(6, 8481524431210088644L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityDashboardSortBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DashboardSortBean");
        // This entity has no macAddress. memberId holds the highest property id (5), and id 2 is
        // unused.
        entityBuilder.id(6, 6037182114251082403L).lastPropertyId(5, 4724003167655797354L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1632951103815360204L).flags(1);
        entityBuilder.property("memberId", 9).id(5, 4724003167655797354L);
        entityBuilder.property("json", 9).id(3, 4109011448629885020L);
        entityBuilder.property("timetramp", 6).id(4, 4270651561288471389L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityHealthPlanBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HealthPlanBean");
        // The layout is the same as DashboardSortBean: memberId holds id 5, and id 2 is unused.
        entityBuilder.id(4, 244056533467158857L).lastPropertyId(5, 3344502462626649720L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 684544752474207522L).flags(1);
        entityBuilder.property("memberId", 9).id(5, 3344502462626649720L);
        entityBuilder.property("json", 9).id(3, 8193890482641173081L);
        entityBuilder.property("timetramp", 6).id(4, 502567617279185866L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityLoginBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LoginBean");
        // This entity stores accessToken rather than memberId, and accessToken holds the highest
        // property id (6).
        entityBuilder.id(2, 6953908545371921475L).lastPropertyId(6, 229373884879553228L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4884273150110667740L).flags(1);
        entityBuilder.property("accessToken", 9).id(6, 229373884879553228L);
        entityBuilder.property("json", 9).id(2, 8327123546379480147L);
        entityBuilder.property("timetramp", 6).id(3, 3093406019646886597L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntitySleepDayBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SleepDayBean");
        // The property calls below appear in the same order as the positions 0 to 7 in
        // SleepDayBean_, with the same ids: memberId 10, macAddress 4, json 5, date 6, dateLong 9,
        // sleepDownTime 8 and timetramp 7.
        entityBuilder.id(8, 5137765340433263142L).lastPropertyId(10, 6345861566348471840L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5640719669402322920L).flags(1);
        entityBuilder.property("memberId", 9).id(10, 6345861566348471840L);
        entityBuilder.property("macAddress", 9).id(4, 9179774911668866406L);
        entityBuilder.property("json", 9).id(5, 1678976305918724127L);
        entityBuilder.property("date", 9).id(6, 1622744724002388357L);
        entityBuilder.property("dateLong", 6).id(9, 2323667118827678925L).flags(4);
        entityBuilder.property("sleepDownTime", 9).id(8, 2624812819336087022L);
        entityBuilder.property("timetramp", 6).id(7, 8648317361734228722L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntitySpo2DayBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Spo2DayBean");
        // The id 13 and its UID are the pair recorded by lastEntityId. This entity has no
        // timetramp, and its property ids run 1 to 6 without gaps.
        entityBuilder.id(13, 3583044055382023912L).lastPropertyId(6, 7261955127666760357L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 907833916145544051L).flags(1);
        entityBuilder.property("memberId", 9).id(2, 8006980796091631301L);
        entityBuilder.property("macAddress", 9).id(3, 4869683218735222009L);
        entityBuilder.property("json", 9).id(4, 3445041942954333463L);
        entityBuilder.property("date", 9).id(5, 6936836176342509325L);
        entityBuilder.property("dateLong", 6).id(6, 7261955127666760357L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntitySportDayBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SportDayBean");
        // memberId holds the highest property id (9), and ids 2 and 3 are unused. It carries both
        // dateLong and timetramp.
        entityBuilder.id(7, 7698697729139504329L).lastPropertyId(9, 4531929408327056343L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5669145862626462971L).flags(1);
        entityBuilder.property("memberId", 9).id(9, 4531929408327056343L);
        entityBuilder.property("macAddress", 9).id(4, 9098057958983573108L);
        entityBuilder.property("json", 9).id(5, 3923566183898737311L);
        entityBuilder.property("date", 9).id(6, 3000047020164679917L);
        entityBuilder.property("dateLong", 6).id(8, 293044266431609921L).flags(4);
        entityBuilder.property("timetramp", 6).id(7, 6501164917961265716L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntitySportModelBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SportModelBean");
        // This entity has the same shape as SleepDayBean, but startTime (id 8) sits in the slot
        // where SleepDayBean has sleepDownTime.
        entityBuilder.id(11, 9158794549540530294L).lastPropertyId(10, 2939246346777595881L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5309068628657015261L).flags(1);
        entityBuilder.property("memberId", 9).id(10, 2939246346777595881L);
        entityBuilder.property("macAddress", 9).id(4, 6997491593974813716L);
        entityBuilder.property("json", 9).id(5, 1177862885396646955L);
        entityBuilder.property("date", 9).id(6, 8351999435556322333L);
        entityBuilder.property("dateLong", 6).id(9, 8930179231399824360L).flags(4);
        entityBuilder.property("startTime", 9).id(8, 4684829923302593085L);
        entityBuilder.property("timetramp", 6).id(7, 6259059664884278678L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntitySportStepDistanceBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SportStepDistanceBean");
        // This entity has no sleep or start-time field. memberId holds the highest property id
        // (9), and id 2 and id 5 are unused.
        entityBuilder.id(5, 3508102974024538332L).lastPropertyId(9, 8059341640292652383L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2017102769410125369L).flags(1);
        entityBuilder.property("memberId", 9).id(9, 8059341640292652383L);
        entityBuilder.property("macAddress", 9).id(6, 8481095742773077489L);
        entityBuilder.property("date", 9).id(7, 2537230230269152486L);
        entityBuilder.property("dateLong", 6).id(8, 7570525407414808154L).flags(4);
        entityBuilder.property("json", 9).id(3, 4755485721112437209L);
        entityBuilder.property("timetramp", 6).id(4, 5001290576786666444L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserBean");
        // memberId holds the highest property id (6), and ids 2 and 5 are unused.
        entityBuilder.id(3, 2144355960267066655L).lastPropertyId(6, 8933556132854028291L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5607380718304716443L).flags(1);
        entityBuilder.property("memberId", 9).id(6, 8933556132854028291L);
        entityBuilder.property("json", 9).id(3, 8003168639220621013L);
        entityBuilder.property("timetramp", 6).id(4, 3308380974852129355L).flags(4);
        entityBuilder.entityDone();
    }
}
