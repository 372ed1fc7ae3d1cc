package biz.garvoza.navi;

import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in part of the native engine (see NativeNavi): the driving-habit record, totalled from the
 * guidance samples the engine runs (GPS fixes or simulation, one a second): distance, time, the
 * stretches above SPEED_LIMIT, and hard accelerations and brakings (a change of RAPID_CHANGE km/h or
 * more from one sample to the next). The score loses 5 points for each of those, from 100.
 */
class DrivingHabits {
	static final int SPEED_LIMIT = 80, RAPID_CHANGE = 10;

	private static double sDist, sTime;
	private static int sLastSpeed = -1, sOverSpeedStart = -1;
	private static final List<DtoGetDrivingHabitsFull.Location> sLocations = new ArrayList<>();
	private static final List<DtoGetDrivingHabitsFull.OverSpeed> sOverSpeeds = new ArrayList<>();
	private static final List<DtoGetDrivingHabitsFull.RapidChange> sAccelerations = new ArrayList<>(), sDecelerations = new ArrayList<>();

	static synchronized void reset() {
		sDist = sTime = 0;
		sLastSpeed = sOverSpeedStart = -1;
		sLocations.clear();
		sOverSpeeds.clear();
		sAccelerations.clear();
		sDecelerations.clear();
	}

	/** One guidance sample: the car at (lon, lat) going speed km/h, seconds after the last one. */
	static synchronized void sample(double lon, double lat, int speed, double seconds) {
		DtoGetDrivingHabitsFull.Location here = new DtoGetDrivingHabitsFull.Location();
		here.x = lon;
		here.y = lat;
		if (!sLocations.isEmpty()) {
			DtoGetDrivingHabitsFull.Location last = sLocations.get(sLocations.size() - 1);
			sDist += NativeNavi.haversine(last.x, last.y, lon, lat);
			sTime += seconds;
		}
		sLocations.add(here);
		int index = sLocations.size() - 1;
		if (speed > SPEED_LIMIT) {
			if (sOverSpeedStart < 0) {
				sOverSpeedStart = index;
				sOverSpeeds.add(new DtoGetDrivingHabitsFull.OverSpeed());
			}
			DtoGetDrivingHabitsFull.OverSpeed stretch = sOverSpeeds.get(sOverSpeeds.size() - 1);
			stretch.idxStart = sOverSpeedStart;
			stretch.idxEnd = index;
			stretch.nMaxSpeed = SPEED_LIMIT;
			stretch.nSpeed = Math.max(stretch.nSpeed, speed);
		} else {
			sOverSpeedStart = -1;
		}
		if (sLastSpeed >= 0 && Math.abs(speed - sLastSpeed) >= RAPID_CHANGE * seconds) {
			DtoGetDrivingHabitsFull.RapidChange change = new DtoGetDrivingHabitsFull.RapidChange();
			change.x = lon;
			change.y = lat;
			change.nPrevSpeed = sLastSpeed;
			change.nNextSpeed = speed;
			(speed > sLastSpeed ? sAccelerations : sDecelerations).add(change);
		}
		sLastSpeed = speed;
	}

	static synchronized DtoGetDrivingHabitsFull full() {
		DtoGetDrivingHabitsFull habits = new DtoGetDrivingHabitsFull();
		habits.nDrivingDist = (int) Math.round(sDist);
		habits.nDrivingTime = (int) Math.round(sTime);
		habits.nOverSpeed = sOverSpeeds.size();
		habits.nRapidAcceleration = sAccelerations.size();
		habits.nRapidDeceleration = sDecelerations.size();
		habits.nScore = Math.max(0, 100 - 5 * (habits.nOverSpeed + habits.nRapidAcceleration + habits.nRapidDeceleration));
		habits.listLocation = sLocations.toArray(new DtoGetDrivingHabitsFull.Location[0]);
		habits.listOverSpeed = sOverSpeeds.toArray(new DtoGetDrivingHabitsFull.OverSpeed[0]);
		habits.listRapidAcceleration = sAccelerations.toArray(new DtoGetDrivingHabitsFull.RapidChange[0]);
		habits.listRapidDeceleration = sDecelerations.toArray(new DtoGetDrivingHabitsFull.RapidChange[0]);
		return habits;
	}
}
