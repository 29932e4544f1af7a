#!/bin/bash
# Medusa store server for the app's live shop, all on this machine (127.0.0.1).
#   ./start.sh        install PostgreSQL if missing, start it, create the database, migrate + seed
#                     (first run only), start Medusa, print the publishable key (also in .publishable-key)
#   ./start.sh stop   stop Medusa and this PostgreSQL cluster
set -euo pipefail
cd "$(dirname "$0")"

PORT=${PORT:-9000}
PGPORT=${PGPORT:-5433}
CLUSTER=medusa
DB=medusa
DB_USER=medusa
DB_PASSWORD=${DB_PASSWORD:-medusa}
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else sudo -u postgres "$@"; fi; }

export NODE_ENV=production MEDUSA_DISABLE_TELEMETRY=true
export DATABASE_URL="postgres://$DB_USER:$DB_PASSWORD@127.0.0.1:$PGPORT/$DB"
export JWT_SECRET=${JWT_SECRET:-$(node -e 'console.log(require("crypto").randomBytes(24).toString("hex"))')}
export COOKIE_SECRET=${COOKIE_SECRET:-$JWT_SECRET}

PGVER=$(ls /usr/lib/postgresql 2>/dev/null | sort -V | tail -1 || true)

if [ "${1:-}" = stop ]; then
  if [ -f .medusa.pid ]; then
    PID=$(cat .medusa.pid); kill "$PID" 2>/dev/null || true
    for _ in $(seq 1 30); do kill -0 "$PID" 2>/dev/null || break; sleep 1; done
    rm -f .medusa.pid
  fi
  [ -n "$PGVER" ] && $SUDO pg_ctlcluster "$PGVER" "$CLUSTER" stop 2>/dev/null || true
  echo "stopped"; exit 0
fi

# PostgreSQL from Debian, in its own cluster listening on 127.0.0.1:$PGPORT only.
if [ -z "$PGVER" ] || ! command -v pg_createcluster >/dev/null; then
  $SUDO apt-get update && $SUDO apt-get install -y postgresql
  PGVER=$(ls /usr/lib/postgresql | sort -V | tail -1)
fi
if ! pg_lsclusters -h | awk '{print $1"/"$2}' | grep -qx "$PGVER/$CLUSTER"; then
  $SUDO pg_createcluster "$PGVER" "$CLUSTER" -p "$PGPORT" --start-conf manual -- --auth-host=scram-sha-256 --auth-local=peer
  echo "listen_addresses = '127.0.0.1'" | $SUDO tee "/etc/postgresql/$PGVER/$CLUSTER/conf.d/listen.conf" >/dev/null
fi
pg_lsclusters -h | awk '{print $1"/"$2" "$4}' | grep -qx "$PGVER/$CLUSTER online" || $SUDO pg_ctlcluster "$PGVER" "$CLUSTER" start

FIRST=
if [ -z "$(as_pg psql -p "$PGPORT" -tA -v u="$DB_USER" <<< "SELECT 1 FROM pg_roles WHERE rolname = :'u'")" ]; then
  as_pg createuser -p "$PGPORT" "$DB_USER"
  as_pg psql -p "$PGPORT" -q -v u="$DB_USER" -v pw="$DB_PASSWORD" <<< "ALTER ROLE :\"u\" PASSWORD :'pw'"
fi
if [ -z "$(as_pg psql -p "$PGPORT" -tA -v d="$DB" <<< "SELECT 1 FROM pg_database WHERE datname = :'d'")" ]; then
  as_pg createdb -p "$PGPORT" -O "$DB_USER" "$DB"
  FIRST=1
fi

[ -d node_modules ] || npm ci --no-audit --no-fund

if [ -n "$FIRST" ] || [ ! -s .publishable-key ]; then
  ./node_modules/.bin/medusa db:migrate
  ./node_modules/.bin/medusa exec ./src/scripts/seed.js
fi

if [ -f .medusa.pid ] && kill -0 "$(cat .medusa.pid)" 2>/dev/null; then
  echo "Medusa already running (pid $(cat .medusa.pid))"
else
  nohup ./node_modules/.bin/medusa start --host 127.0.0.1 --port "$PORT" > medusa.log 2>&1 &
  echo $! > .medusa.pid
  for _ in $(seq 1 120); do
    curl -sf "http://127.0.0.1:$PORT/health" >/dev/null && break
    kill -0 "$(cat .medusa.pid)" 2>/dev/null || { tail -30 medusa.log; exit 1; }
    sleep 1
  done
  curl -sf "http://127.0.0.1:$PORT/health" >/dev/null || { tail -30 medusa.log; exit 1; }
fi

KEY=$(tr -d '\n' < .publishable-key)
echo "Medusa store: http://127.0.0.1:$PORT  (log: medusa/medusa.log)"
echo "Publishable key: $KEY  (written to medusa/.publishable-key)"
echo "Build the app with: -Dmedusa.base.url=http://127.0.0.1:$PORT -Dmedusa.publishable.key=$KEY"
